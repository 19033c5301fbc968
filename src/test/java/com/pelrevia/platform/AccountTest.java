/*
 * Robolectric tests that drive the login and registration screens against a StubServer. They fill
 * fields, click buttons, and read toasts, dialogs and started intents. Each test begins as a new
 * app process through Host. Every wait goes through until, which runs started services and idles
 * the main looper until a condition holds or 20 seconds pass. The helpers fill and
 * confirmRegistered share the form values and the closing step of a successful registration.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.platform.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The account screens from the app's start: version check, log in, remember password, register. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Gives each test its own folder for the edited seed file; the folder is removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /**
     * With the default server no popup appears. A second server, seeded with DICT_VERSION raised
     * to 2, makes the app offer an update. Confirming saves the download to external storage, but
     * no activity is started and the login screen stays open.
     */
    @Test
    public void aNewerVersionIsOfferedAndItsUnsignedDownloadRefused() throws Exception {
        startLogin();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        File seed = tmp.newFile("seed.txt");
        Files.write(seed.toPath(), new String(Files.readAllBytes(new File("stubs/seed.txt").toPath()),
                StandardCharsets.UTF_8).replace("key=DICT_VERSION | value=1", "key=DICT_VERSION | value=2")
                .getBytes(StandardCharsets.UTF_8));
        // Cleared as soon as the second server has started, so the edited seed does not reach
        // servers started later.
        System.setProperty("stub.seed", seed.getPath());
        StubServer newer = StubServer.start(0);
        System.clearProperty("stub.seed");
        try {
            // Calls pointAt directly rather than Host.server, so the app talks to the newer server
            // while the shared one keeps running.
            Host.pointAt(newer.getPort());
            Activity login = Host.launch();
            until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            View content = popup.getContentView();
            assertEquals("已有版本更新", ((TextView) content.findViewById(R.id.tv_tip)).getText().toString());

            // External storage must be reported as mounted before the OK click starts the
            // download.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            content.findViewById(R.id.bt_ok).performClick();
            // The latest dialog right after the click is taken as the download progress dialog;
            // when it closes, the download is over.
            final Dialog progress = ShadowDialog.getLatestDialog();
            until(() -> !progress.isShowing());
            File apk = new File(Environment.getExternalStorageDirectory(), "创富平台");
            // The saved file must match the served file in length, which shows that the whole
            // download arrived.
            assertEquals(new File("stubs/files/downloads/app.apk").length(), apk.length());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(login.isFinishing());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the second server running.
            newer.stop();
        }
    }

    /**
     * An empty username is refused with an immediate toast. A wrong password waits for the server
     * and gets a long toast. The right one finishes the login screen and starts the main screen
     * with a non-empty args list.
     */
    @Test
    public void logInRefusesEmptyFieldsAndAWrongPasswordThenOpensTheMainScreen() throws Exception {
        final Activity login = startLogin();
        login.findViewById(R.id.login_btn).performClick();
        // No wait is needed here: the empty-field toast is already present when performClick
        // returns.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_username_input_et, "13800000000");
        type(login, R.id.login_pwd_input_et, "654321");
        login.findViewById(R.id.login_btn).performClick();
        untilToast("用户名或密码错误");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        type(login, R.id.login_pwd_input_et, "123456");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> login.isFinishing());
        assertEquals("欢迎回来,城东渠道", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getParcelableArrayListExtra("args").isEmpty());
    }

    @Test
    public void aRememberedPasswordIsFilledInUntilUnticked() throws Exception {
        final Activity login = startLogin();
        type(login, R.id.login_username_input_et, "13800000000");
        type(login, R.id.login_pwd_input_et, "123456");
        login.findViewById(R.id.login_remmeber_pwd).performClick();
        login.findViewById(R.id.login_btn).performClick();
        until(() -> login.isFinishing());

        Activity again = startLogin();
        assertEquals("123456", text(again, R.id.login_pwd_input_et));
        CheckBox remember = (CheckBox) again.findViewById(R.id.login_remmeber_pwd);
        assertTrue(remember.isChecked());
        // Unticking alone, with no new login, is enough for the next start to leave the password
        // empty while it keeps the username.
        remember.performClick();

        Activity third = startLogin();
        assertEquals("13800000000", text(third, R.id.login_username_input_et));
        assertEquals("", text(third, R.id.login_pwd_input_et));
    }

    /**
     * The bank-card field stays disabled until a bank at a position other than 0 is picked.
     * Mismatched passwords are refused at once; after that, a matching pair completes the
     * registration.
     */
    @Test
    public void registerChecksTheFormThenConfirms() throws Exception {
        Activity reg = openRegister();
        Spinner banks = (Spinner) reg.findViewById(R.id.register_bankname);
        // The four entries come from the bank list the register screen loads at start.
        assertEquals(4, banks.getCount());
        assertFalse(reg.findViewById(R.id.register_banknum).isEnabled());
        banks.setSelection(1);
        until(() -> reg.findViewById(R.id.register_banknum).isEnabled());
        type(reg, R.id.register_banknum, "6222000000000000004");

        // The verification code is left empty here, and registration still succeeds once the
        // passwords match.
        fill(reg, "13912340004", "城南渠道", "");
        type(reg, R.id.register_rpassword, "abc124");
        reg.findViewById(R.id.register_submit).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.register_rpassword, "abc123");
        reg.findViewById(R.id.register_submit).performClick();
        confirmRegistered(reg);
    }

    /**
     * The name check runs when focus leaves the agent-name field, so focus is put into it and then
     * moved to the next field.
     */
    @Test
    public void aTakenAgentNameIsReportedOnLeavingTheField() throws Exception {
        Activity reg = openRegister();
        type(reg, R.id.register_agentname, "城东渠道");
        reg.findViewById(R.id.register_agentname).requestFocus();
        reg.findViewById(R.id.register_agent).requestFocus();
        untilToast("该名称已被注册");
    }

    /**
     * The get-code button is unclickable until the send finishes. The code is taken from the last
     * six characters of the toast. A different six-digit code is refused, and then the issued code
     * registers.
     */
    @Test
    public void theSmsCodeIsSentAndOnlyTheIssuedCodeRegisters() throws Exception {
        Activity reg = openRegister();
        type(reg, R.id.register_phone, "13912340006");
        View get = reg.findViewById(R.id.register_getverification);
        get.performClick();
        assertFalse(get.isClickable());
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至13912340006"));
        assertTrue(get.isClickable());
        String sent = ShadowToast.getTextOfLatestToast();
        String code = sent.substring(sent.length() - 6);

        // Picks a wrong code that can never equal the issued one.
        fill(reg, "13912340006", "城西渠道", code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.register_submit).performClick();
        untilToast("验证码错误");

        type(reg, R.id.register_verification, code);
        reg.findViewById(R.id.register_submit).performClick();
        confirmRegistered(reg);
    }

    @Test
    public void aFailedBankListOrSmsCodeFreesTheFormWhichTakesAnyMobileNumber() throws Exception {
        Activity login = startLogin();
        // Switched only after the login screen has loaded, so only the register screen's requests
        // meet the closed port.
        Host.noServer();
        login.findViewById(R.id.register_btn).performClick();
        // The register button's intent is taken from the queue and started here, while no server
        // listens.
        Activity reg = Host.nextActivity();
        Dialog waiting = ShadowDialog.getLatestDialog();
        untilToast("网络不稳定，请重试！");
        assertFalse(waiting.isShowing());
        View get = reg.findViewById(R.id.register_getverification);
        type(reg, R.id.register_phone, "19912340007");
        get.performClick();
        until(() -> get.isClickable());

        Host.server();
        fill(reg, "19912340007", "城北渠道", "");
        reg.findViewById(R.id.register_submit).performClick();
        confirmRegistered(reg);
    }

    /**
     * Every test starts from the shared StubServer, even after an earlier test pointed the app
     * somewhere else.
     */
    private static Activity startLogin() throws Exception {
        Host.server();
        return Host.startLogin();
    }

    private static Activity openRegister() throws Exception {
        startLogin().findViewById(R.id.register_btn).performClick();
        final Activity reg = Host.nextActivity();
        assertEquals("注册", text(reg, R.id.main_top_title_tv));
        // Waits until the spinner has an adapter, so later steps do not race the bank list.
        until(() -> ((Spinner) reg.findViewById(R.id.register_bankname)).getAdapter() != null);
        return reg;
    }

    private static void fill(Activity reg, String phone, String agentName, String code) {
        type(reg, R.id.register_phone, phone);
        type(reg, R.id.register_agentname, agentName);
        type(reg, R.id.register_password, "abc123");
        type(reg, R.id.register_rpassword, "abc123");
        // The same password, card number and referrer are used by every registering test.
        type(reg, R.id.register_cardnum, "110101199003070011");
        type(reg, R.id.register_agent, "TJ0001");
        type(reg, R.id.register_verification, code);
    }

    private static void confirmRegistered(Activity reg) throws Exception {
        // Success shows an AlertDialog; its positive button closes the register screen.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册成功,等待管理员审核!", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> reg.isFinishing());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void untilToast(final String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Every wait shares Host.idleUntil, so a stuck condition fails after 20 seconds instead of
     * hanging.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        Host.idleUntil(done);
    }
}
