/*
 * Runs single requests through the whole pipeline, from request manager to HTTP client and back,
 * with no screens. Each test starts a new process, chooses the stub server, no server or a canned
 * responder, executes one request through Host.execute and checks the result bundle or error type.
 * The last test builds Body objects directly.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrevia.platform.model.pojo.UserInfo;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.MyHttpClient;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.model.Body;
import com.pelrevia.platform.module.net.operation.GetKeywordOperation;
import com.pelrevia.platform.module.net.operation.LoginOperation;

import java.util.Collections;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request pipeline: request manager, request service, operation, HTTP client and server. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void loginGivesTheAgentAndTheSessionCookie() throws Exception {
        Host.server();
        Host.Result result = Host.execute(RequestFactory.createLoginRequest("13800000000", "123456"));
        // The login operation puts the agent in the result bundle under its return key.
        UserInfo user = result.data.getParcelable(LoginOperation.RETURN_BUNDLE_KEY);
        assertEquals(1L, user.getAgentId());
        String session = null;
        // The session cookie comes from the shared client's cookie store, which login fills; if
        // the name appears more than once, the last value wins.
        for (Cookie cookie : ((AbstractHttpClient) MyHttpClient.getHttpClient()).getCookieStore().getCookies()) {
            if ("REMEMBER_ME_COOKIE".equals(cookie.getName())) {
                session = cookie.getValue();
            }
        }
        assertNotNull(session);
        assertTrue(session.length() > 0);
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        Host.server();
        Host.Result result = Host.execute(RequestFactory.createLoginRequest("13800000000", "wrong"));
        // A refused login gives no user, only a non-empty error message from the server.
        assertNull(result.data.getParcelable(LoginOperation.RETURN_BUNDLE_KEY));
        assertTrue(result.data.getString(LoginOperation.RETURN_ERROR_KEY).length() > 0);
    }

    @Test
    public void bankKeywordGivesTheList() throws Exception {
        Host.server();
        Host.Result result = Host.execute(RequestFactory.createGetKeywordRequest("DICT_BANK"));
        String[] banks = result.data.getStringArray(GetKeywordOperation.RETURN_BUNDLE_KEY);
        assertTrue(banks.length >= 2);
    }

    @Test
    public void noServerGivesAConnectionError() throws Exception {
        Host.noServer();
        Host.Result result = Host.execute(RequestFactory.createGetKeywordRequest("DICT_VERSION"));
        // With nothing listening, the request ends with the connection error type rather than a
        // data error.
        assertEquals(RequestManager.ERROR_TYPE_CONNECTION, result.errorType);
    }

    @Test
    public void refusedUploadsLeaveTheConnectionsFree() throws Exception {
        byte[] refused = LocalStorageTest.answer("500 Internal Server Error", "error".getBytes(), 5);
        // Every upload to this path is answered with a canned 500 reply.
        Host.pointAt(LocalStorageTest.serve(Collections.singletonMap("/mobile/order/upload-file.action", refused)));
        // Three uploads in turn must each end with a data error; a connection left taken by an
        // earlier refusal would stop a later upload from getting that answer.
        for (int i = 0; i < 3; i++) {
            Host.Result result = Host.execute(
                    RequestFactory.createUploadPictureRequest("1", "sfzzm", "stubs/files/shop/img/des1.png"));
            assertEquals(RequestManager.ERROR_TYPE_DATA, result.errorType);
        }
    }

    @Test
    public void eachBodyKeepsItsOwnClientFields() throws Exception {
        Body first = new Body("platform", "android", "1.0", "uuid-1", "ch1", "1");
        // A second Body with other client fields is built and dropped; the first must still report
        // its own uuid, so these fields are not shared between instances.
        new Body("platform", "android", "2.0", "uuid-2", "ch2", "1");
        assertEquals("uuid-1", first.getJSONObject(Body.CONST_CLIENT).getString(Body.CONST_CLIENT_UUID));
    }
}
