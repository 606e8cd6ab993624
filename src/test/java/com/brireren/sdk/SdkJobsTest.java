/*
 * Robolectric tests that run the SDK against an in-process GameServer over real HTTP. Every
 * request reports through this class's own callbacks, which append one line to got. next() waits
 * for the next line by pumping the main looper, because XmRequest posts results there. Before each
 * test the server is started once, its URL is set in the xm.base_url system property, init runs
 * and its reply is taken off the queue, and this object becomes the login listener.
 */
package com.brireren.sdk;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Activity;
import android.os.Looper;

import com.brireren.sdk.bean.*;
import com.brireren.sdk.callback.*;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.*;
import com.brireren.sdk.utils.SpUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.locks.LockSupport;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest implements HttpCallback, UserCallBack {
    /**
     * Static so that one server outlives the test objects; JUnit creates a fresh instance of this
     * class for every test.
     */
    static GameServer server;
    Activity activity = Robolectric.setupActivity(Activity.class);
    LoginImpl login = LoginImpl.getInstance();
    /**
     * Lines are kept oldest first, e.g. "success 100000", "failed <msg>", "error invalid token",
     * "logout".
     */
    List<String> got = new ArrayList<>();

    public void onHttpSuccess(String data) { got.add(data); }
    public void onHttpError(String msg) { got.add("error " + msg); }
    public void onLoginSuccess(User user) { got.add("success " + user.getUser_id()); }
    public void onLoginFailed(String msg) { got.add("failed " + msg); }
    public void onLogout() { got.add("logout"); }

    @Before
    public void initAndSetTheUserCallback() throws Exception {
        // Port 0 asks for any free port, and start returns the port actually bound.
        if (server == null) {
            server = new GameServer();
            System.setProperty("xm.base_url", "http://127.0.0.1:" + server.start(0));
        }
        // Each test gets a fresh init and token, and next() discards the init reply so that got
        // starts empty.
        InitImpl.getInstance().init(activity, this);
        next();
        login.setUserCallback(this);
    }

    /**
     * Polls up to 500 times, 10 ms apart, for about 5 s in total, idling the main looper each
     * round so posted callbacks run. If nothing arrives, remove(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    String next() {
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.remove(0);
    }

    /**
     * Opens the login dialog with no game params, then clicks the given button: BUTTON_POSITIVE to
     * log in, BUTTON_NEGATIVE to cancel.
     */
    String dialogLogin(int button) {
        login.login(activity, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        return next();
    }

    @Test
    public void initSendsDeviceFieldsAndItsTokenGetsThePlatformInfo() {
        // The server files each init's form fields under the token it issued, so this finds
        // exactly what this init sent.
        Map<String, String> sent = server.inits.get(InitImpl.getInstance().getToken());
        assertEquals("10001 1.3.5 1.0.0", sent.get("package_id") + " " + sent.get("sdk_version") + " " + sent.get("game_version"));
        assertTrue(sent.keySet().containsAll(List.of("random_id", "brand", "model", "os_version")));
        RequestHelper.getPlatformInfo(activity, this);
        assertTrue(next().contains("\"package_id\":\"10001\""));
    }

    @Test
    public void firstLoginQuickRegistersAndTheNextUsesTheKeptAccount() {
        // With no account kept yet, the first login quick-registers a guest, and the SDK then
        // keeps its user_name and password in SpUtil.
        String success = dialogLogin(BUTTON_POSITIVE);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("登录 快速登录！", dialog.getTitle() + " " + dialog.getMessage());
        Map<String, String> account = server.accounts.get(SpUtil.get("user_name", ""));
        assertEquals("success " + account.get("user_id") + " " + account.get("password"), success + " " + SpUtil.get("password", ""));
        assertTrue(login.hasLogin());
        // The second login uses the kept account, so the same user id comes back.
        assertEquals(success, dialogLogin(BUTTON_POSITIVE));
        // A wrong kept password makes the server reject the login, and the failure message reaches
        // onLoginFailed.
        SpUtil.put("password", "wrong");
        assertEquals("failed 用户名或密码错误", dialogLogin(BUTTON_POSITIVE));
    }

    @Test
    public void loginWithTheGamesParamsThenLogout() {
        // With game params the login skips the dialog, and the server creates or reuses account
        // game_42, keyed by uid.
        login.login(activity, new HashMap<>(Map.of("uid", "42")));
        String success = next();
        assertEquals("success " + server.accounts.get("game_42").get("user_id"), success);
        login.logout(activity);
        assertEquals("logout", next());
        assertFalse(login.hasLogin());
    }

    @Test
    public void payListThenAnUnpaidOrder() {
        RequestHelper.getPayList(activity, this);
        PayInfo pay = new PayInfo();
        pay.setRoleInfo(new RoleInfo());
        pay.getRoleInfo().setRoleId("r7");
        pay.setAmount("6.00");
        pay.setProductId("gems60");
        // The first pay type is cut out of the list text by splitting on quotes:
        // ["alipay","wechat"] splits into [, alipay, ,, wechat, ], so index 1 is alipay.
        RequestHelper.getOrder(activity, next().split("\"")[1], pay, this);
        // The server writes keys in sorted order, so the regex depends on money, pay_type,
        // product_id, role_id and status appearing in that order.
        assertTrue(next().matches(".*\"money\":\"6.00\".*\"pay_type\":\"alipay\",\"product_id\":\"gems60\",\"role_id\":\"r7\",\"status\":\"unpaid\".*"));
    }

    @Test
    public void roleReportsAreRecorded() {
        // All three reports are in flight at once and may finish in any order, so the check looks
        // for each one in the joined lines.
        RequestHelper.setRoleCreate(activity, new HashMap<>(Map.of("role_id", "r1")), this);
        RequestHelper.setRoleEnterGame(activity, null, this);
        RequestHelper.setRoleBehavior(activity, "levelup", this);
        String recorded = next() + next() + next();
        assertTrue(recorded.contains("createrole\",\"role_id\":\"r1") && recorded.contains("entergame") && recorded.contains("levelup"));
    }

    @Test
    public void errorPathsCancelOneLoginAtATimeNoCallbackAndBadParams() {
        // This dialog stays open; the login call inside dialogLogin opens no second one, and its
        // negative button cancels.
        login.login(activity, null);
        assertEquals("failed 取消登录", dialogLogin(BUTTON_NEGATIVE));
        login.setUserCallback(null);
        login.login(activity, null);
        login.logout(activity);
        // Only one dialog was shown in the whole test, so neither the repeat login nor the login
        // without a listener opened another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("未设置登录回调监听，请设置后再登录", getTextOfLatestToast());
        RequestHelper.login(activity, "", "x", this);
        assertEquals("用户名不能为空！", getTextOfLatestToast());
        RequestHelper.login(activity, "name", "", this);
        assertEquals("密码不能为空！", getTextOfLatestToast());
        RequestHelper.getOrder(activity, "alipay", null, this);
        RequestHelper.getOrder(activity, "", new PayInfo(), this);
        // The count covers every toast since the test began, so adding or removing a toast on any
        // of these paths changes it.
        assertEquals(6, shownToastCount());
        assertEquals("支付参数有误，请重试", getTextOfLatestToast());
    }
}
