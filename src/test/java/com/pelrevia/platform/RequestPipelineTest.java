package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrevia.platform.model.pojo.UserInfo;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.MyHttpClient;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.GetKeywordOperation;
import com.pelrevia.platform.module.net.operation.LoginOperation;

import java.net.ServerSocket;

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
        UserInfo user = result.data.getParcelable(LoginOperation.RETURN_BUNDLE_KEY);
        assertEquals(1L, user.getAgentId());
        String session = null;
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
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        Host.pointAt(port);
        Host.Result result = Host.execute(RequestFactory.createGetKeywordRequest("DICT_VERSION"));
        assertEquals(RequestManager.ERROR_TYPE_CONNECTION, result.errorType);
    }
}
