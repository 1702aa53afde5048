/*
 * Drives the native bridge from the Java side: each test hands a message name and payload to recv
 * or returnResultToCPP on CPPManager, then checks what was sent back, the page or widgets on
 * screen, or the answer returned. TestSupport logs outgoing messages, so a test notes sentCount
 * first and reads only what sentSince returns after that point. Every test starts from a
 * MainActivity already idled to page 3. Static state on CPPManager and MainActivity carries over
 * between tests, so tests that change it reset it.
 */
package proj.unions.cppmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import proj.TestSupport;
import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import proj.unions.general.SuperTools;

/** The native bridge: what native sends in, what Java sends out and answers. */
@RunWith(RobolectricTestRunner.class)
public class CPPManagerTest {
    private MainActivity activity;
    /**
     * Taken through getInstance, so static fields such as loginCount are not fresh for each test
     * and are reset by hand where a test depends on them.
     */
    private final CPPManager cpp = CPPManager.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits, up to the 20000 limit, for the start flow to reach page 3, the page every test
        // below assumes.
        TestSupport.idleUntil(() -> MainActivity.getCurPageIndex() == 3, 20000);
    }

    @Test
    public void handshakeSendsReplyAddressAndPhoneInfoInOrder() throws Exception {
        // Marks where the sent log stands, so the count and indices below cover only messages
        // caused by this recv.
        int from = TestSupport.sentCount();
        cpp.recv("Third_ThirdPlatformManager_Has_Created_C2J", "", null);
        List<String[]> sent = TestSupport.sentSince(from);
        // The created notice answers with exactly three messages, in this order: the created
        // reply, the login service address and the phone info.
        assertEquals(3, sent.size());
        assertEquals("Third_CPPPlarformManager_Has_Created_J2C", sent.get(0)[0]);
        // Each sent entry is name, second field, payload: the created reply carries "2" in the
        // second field, and the other two carry JSON in slot 2.
        assertEquals("2", sent.get(0)[1]);
        assertEquals("Third_SetLoginServiceAddress_J2C", sent.get(1)[0]);
        JSONObject address = new JSONObject(sent.get(1)[2]);
        // IP and Port match the LOGIN_SERVER_IP and LOGIN_SERVER_PORT values that GeneralTest
        // reads from the config.
        assertEquals("127.0.0.1", address.getString("IP"));
        assertEquals("30001", address.getString("Port"));
        assertEquals("Third_SavePhoneInfo_J2C", sent.get(2)[0]);
        JSONObject phone = new JSONObject(sent.get(2)[2]);
        assertEquals(0, phone.getInt("UnionId"));
        assertEquals("1", phone.getString("APKVersionCode"));
        assertEquals("1.0", phone.getString("APKVersionName"));
        assertTrue(phone.getBoolean("isThirdLogin"));
        assertFalse(phone.getBoolean("isShowUILoginBtn"));
    }

    @Test
    public void firstOpenLoginUiEntersTheGameAndLaterOnesShowTheLoginWidgets() throws Exception {
        // loginCount is a private static counter; setting it to 0 makes the next OpenLoginUI count
        // as the first, whatever earlier tests did.
        Field count = CPPManager.class.getDeclaredField("loginCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        // The token string given to entryGame comes back unchanged as the account in the login
        // message below.
        ThirdLogin.entryGame("tok#uid##");
        ShadowLooper.idleMainLooper();
        assertEquals(3, MainActivity.getCurPageIndex());

        int from = TestSupport.sentCount();
        // With loginCount at 0, OpenLoginUI shows the toast and sends the stored token with a
        // fixed psw instead of showing widgets.
        cpp.recv("Third_NoticeReLogin_C2J", "OpenLoginUI", null);
        assertEquals("进入游戏", ShadowToast.getTextOfLatestToast());
        String[] login = TestSupport.sentSince(from).get(0);
        assertEquals("Third_NoticeLogin_J2C", login[0]);
        JSONObject json = new JSONObject(login[2]);
        assertEquals("tok#uid##", json.getString("account"));
        assertEquals("888888", json.getString("psw"));

        // The second OpenLoginUI no longer enters directly: the layout then holds 2 children, and
        // LoginFailed adds 2 more, giving 4.
        cpp.recv("Third_NoticeReLogin_C2J", "OpenLoginUI", null);
        assertEquals(2, MainActivity.getCurLayout().getChildCount());
        cpp.recv("Third_NoticeReLogin_C2J", "LoginFailed", null);
        assertEquals(4, MainActivity.getCurLayout().getChildCount());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        // The back-key notice posts the dialog; idling the main looper lets it show.
        cpp.recv("Third_NoticeBackBtnEvent_C2J", "", null);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button is what finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnResultToCppAnswersEachQuery() {
        // The username answer comes from the "name" key of the login_data preferences, so one is
        // stored first; no password is stored, so that query answers "".
        activity.getSharedPreferences("login_data", 0).edit().putString("name", "ann").commit();
        assertEquals("ann", cpp.returnResultToCPP("Third_Login_UserName_C2J", "", ""));
        assertEquals("", cpp.returnResultToCPP("Third_Login_UserPassword_C2J", "", ""));
        assertEquals(SuperTools.getInstance().getAPKPath(), cpp.returnResultToCPP("Third_GameRes_Path_C2J", "", ""));
        assertEquals("true", cpp.returnResultToCPP("Third_GetPhoneNetworkIsConn_C2J", "", ""));
        assertEquals(String.valueOf(SuperTools.getInstance().getPhoneNetworkType()),
                cpp.returnResultToCPP("Third_GetPhoneNetworkType_C2J", "", ""));
        assertEquals(activity.getApplicationInfo().sourceDir, cpp.returnResultToCPP("Third_Install_Apk_Zip_Dir_C2J", "", ""));
        assertEquals("pkm", cpp.returnResultToCPP("Third_Install_Apk_Zip_Filter_C2J", "", ""));
        // gAccount is static and read by the account query; it is cleared at the end so later
        // tests see it empty.
        MainActivity.gAccount = "acc";
        assertEquals("acc", cpp.returnResultToCPP("Third_APK_Account_C2J", "", ""));
        assertEquals("", cpp.returnResultToCPP("Third_APK_Password_C2J", "", ""));
        // A name with no answer gives an empty string, not null.
        assertEquals("", cpp.returnResultToCPP("Unknown", "", ""));
        MainActivity.gAccount = "";
    }

    @Test
    public void soundInfoKeepsUuidAndNameOnlyFromCompleteJson() {
        // Both uuid and name are kept from well-formed JSON; a payload that does not parse leaves
        // the earlier values in place.
        cpp.recv("Third_RoleInfo_Sound_C2J", "{\"uuid\":\"42\",\"name\":\"hero\"}", null);
        assertEquals("42", cpp.getUuid());
        assertEquals("hero", cpp.getName());
        cpp.recv("Third_RoleInfo_Sound_C2J", "not json", null);
        assertEquals("hero", cpp.getName());
    }
}
