/*
 * Drives AccountServiceImpl through login entry checks, the login box in its modes, the nickname
 * and real-name steps, account switching and visitor binding, and the query, unbind, close and
 * nickname calls. Login outcomes reach heard through the global callback that listen installs, as
 * "success <login type> <method>" or "fail <code> <method>". The other calls report through
 * Recorder as "<call> <code or result>". The helpers drive the UI: call clears the service's click
 * throttle and idles the main looper, openBox opens the login box, type and click act on views
 * found by id name, and closeAll pops every fragment.
 */
package com.ss.union.game.sdk.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.javascript.GameStarter.text;
import static org.cocos2dx.javascript.GameStarter.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.nick.fragment.NickNameFragment;

import org.cocos2dx.javascript.GameStarter;
import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The account service as the game calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceImplTest {
    /**
     * The activity the boxes open over; each test sets it through start or launch before any
     * helper uses it.
     */
    private Activity activity;
    /**
     * Global login callback results, in the order they arrived.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void loginNormalChecksAndTheLoginCallback() throws Exception {
        // A new process that has not been launched yet: loginNormal on a plain activity fails with
        // -204 for method 1.
        GameStarter.newProcess();
        listen();
        service().loginNormal(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(List.of("fail -204 1"), heard);

        activity = GameStarter.launch();
        // With no_user_login set, the entry fails with -203 instead of opening a box.
        loginConfig("no_user_login", true);
        service().loginNormal(activity);
        assertEquals(List.of("fail -204 1", "fail -203 1"), heard);

        // A guest whose token the server refuses: the login box tells so, and nothing fails yet.
        loginConfig("no_user_login", false);
        User stale = new User();
        stale.open_id = "gone";
        stale.token = "gone";
        stale.login_type = "guest";
        // The saved guest's token "gone" is one the server refuses.
        LGAccountDataUtil.saveUserData(stale);
        call(() -> service().loginNormal(activity));
        GameStarter.idleUntil(() -> top() instanceof OneKeyLoginFragment);
        assertEquals(View.VISIBLE, view(top(), "lg_login_token_invalid").getVisibility());
        // Still only the two earlier failures: showing the invalid-token notice adds nothing to
        // heard.
        assertEquals(2, heard.size());

        // Its guest login drops the stale token for a device login; the real name ends the login.
        click(top(), "lg_login_guest");
        GameStarter.idleUntil(() -> top() instanceof RealNameFragment);
        // The open id is no longer "gone", so the guest button signed in afresh instead of reusing
        // the saved user.
        assertNotEquals("gone", LGAccountDataUtil.getCurrentUserOpenId());
        type(top(), "lg_real_name_name", "张三");
        type(top(), "lg_real_name_id_number", "110101199001011234");
        click(top(), "lg_real_name_submit");
        // The third callback arrives only after the real-name form is submitted.
        GameStarter.idleUntil(() -> heard.size() == 3);
        // The method is 1, the same as for the loginNormal entries above.
        assertEquals("success guest 1", heard.get(2));
    }

    @Test
    public void aStoredGuestTokenRefusedOnceGivesWayToADeviceLogin() throws Exception {
        activity = GameStarter.start();
        User stale = new User();
        stale.open_id = "gone";
        stale.token = "gone";
        stale.login_type = "guest";
        // The stale guest is saved to the SD-card store as a VisitorUser flagged true, not through
        // saveUserData.
        LGAccountDataUtil.saveUserData2SD(activity, new VisitorUser(stale, true));
        // The first entry tries the stored token and opens the box. After the box is closed, the
        // next entry goes straight to a device login and the real-name step.
        openBox();
        closeAll();
        call(() -> service().loginNormal(activity));
        GameStarter.idleUntil(() -> top() instanceof RealNameFragment);
        assertNotEquals("gone", LGAccountDataUtil.getCurrentUserOpenId());
    }

    @Test
    public void dialogModeLoginBox() throws Exception {
        activity = GameStarter.start();
        // Silent login off and the dialog login on make loginNormal open the box that the clicks
        // below use.
        loginConfig("silent_login", false);
        loginConfig("dialog_login", true);

        click(openBox(), "lg_login_guest");
        GameStarter.idleUntil(LGAccountDataUtil::isVisitor);
        // Closes every fragment and clears the stored user, so the next openBox starts logged out.
        logout();

        // a phone number and the code sent to it; a wrong code first
        Fragment box = openBox();
        type(box, "lg_login_phone", "138 0013 8000");
        click(box, "lg_login_send_code");
        // The number was typed with spaces, yet the server has it as 13800138000, so the box sends
        // the digits only.
        GameStarter.idleUntil(() -> GameStarter.server.smsCodes.containsKey("13800138000"));
        String code = GameStarter.server.smsCodes.get("13800138000");
        // Picks a code that always differs from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        type(box, "lg_login_code", code.equals("0000") ? "1111" : "0000");
        click(box, "lg_login_submit");
        GameStarter.idleUntil(() -> !text(box, "lg_login_error").isEmpty());
        assertEquals("验证码错误,请重新输入", text(box, "lg_login_error"));
        type(box, "lg_login_code", code);
        click(box, "lg_login_submit");
        GameStarter.idleUntil(LGAccountDataUtil::isLogined);
        assertEquals("cloud_phone", LGAccountDataUtil.getLoginType());
        // The saved mobile hides the middle four digits: 13800138000 becomes 138****8000.
        assertEquals("138****8000", LGAccountDataUtil.getCurrentUserLocal().mobile);
        logout();

        // a virtual number gets no SMS: its code is checked in shape, then by the server
        Fragment virtualBox = openBox();
        type(virtualBox, "lg_login_phone", "17012345678");
        click(virtualBox, "lg_login_send_code");
        type(virtualBox, "lg_login_code", "12");
        click(virtualBox, "lg_login_submit");
        // No idle is needed: the two-digit code fails before any request, so the error text is
        // already set after the click.
        assertEquals("验证码输入错误", text(virtualBox, "lg_login_error"));
        assertFalse(GameStarter.server.smsCodes.containsKey("17012345678"));
        // No SMS was recorded for this number, so the test puts a code for it into the server's
        // map itself, and the server then accepts 4321.
        GameStarter.server.smsCodes.put("17012345678", "4321");
        type(virtualBox, "lg_login_code", "4321");
        click(virtualBox, "lg_login_submit");
        GameStarter.idleUntil(LGAccountDataUtil::isLogined);
        assertEquals("170****5678", LGAccountDataUtil.getCurrentUserLocal().mobile);
        logout();

        click(openBox(), "lg_login_douyin");
        // The Douyin button in the box leads to a Douyin login.
        GameStarter.idleUntil(LGAccountDataUtil::isDyLogin);
    }

    @Test
    public void firstLoginAsksForTheNicknameThenTheRealName() throws Exception {
        activity = GameStarter.start();
        listen();
        // With the nickname system on, a first guest login asks for a nickname before the real
        // name.
        loginConfig("use_nick_name_system", true);
        loginConfig("silent_login", false);
        loginConfig("dialog_login", true);
        click(openBox(), "lg_login_guest");
        GameStarter.idleUntil(() -> top() instanceof NickNameFragment);
        type(top(), "lg_nick_name_input", "小红");
        click(top(), "lg_nick_name_submit");
        GameStarter.idleUntil(() -> top() instanceof RealNameFragment);
        type(top(), "lg_real_name_name", "张三");
        type(top(), "lg_real_name_id_number", "110101199001011234");
        click(top(), "lg_real_name_submit");
        GameStarter.idleUntil(() -> !heard.isEmpty());
        // Exactly one success arrives, after both steps are done.
        assertEquals(List.of("success guest 1"), heard);
        // The typed nickname is stored on the server under the new user's open id.
        assertEquals("小红", GameStarter.server.users.get(LGAccountDataUtil.getCurrentUserOpenId()).getString("nickname"));
        assertFalse(top() instanceof NickNameFragment);
    }

    @Test
    public void switchAccountAndVisitorBind() throws Exception {
        activity = GameStarter.start();
        listen();
        call(() -> service().switchAccount(activity));
        call(() -> service().visitorBindAccount(activity));
        // With nobody logged in, both entries fail with -4001: method 3 for switchAccount and 2
        // for visitorBindAccount.
        assertEquals(List.of("fail -4001 3", "fail -4001 2"), heard);

        // No login config is changed in this test, and loginNormal here signs in a guest without
        // showing the box.
        call(() -> service().loginNormal(activity));
        GameStarter.idleUntil(LGAccountDataUtil::isVisitor);
        assertTrue(service().isVisitor());
        String guest = LGAccountDataUtil.getCurrentUserOpenId();
        // Pops whatever the login left on the back stack, so top() next returns what switchAccount
        // opens.
        closeAll();

        // a guest is warned first: cancel, then go on to the switch box
        call(() -> service().switchAccount(activity));
        assertTrue(top() instanceof SwitchUserWarningFragment);
        click(top(), "lg_switch_warning_cancel");
        // Cancelling the warning reports -1002 for method 3, at index 2 after the two -4001
        // failures.
        assertEquals("fail -1002 3", heard.get(2));
        call(() -> service().switchAccount(activity));
        click(top(), "lg_switch_warning_continue");
        assertTrue(top() instanceof OneKeySwitchFragment);
        click(top(), "lg_login_douyin");
        GameStarter.idleUntil(LGAccountDataUtil::isDyLogin);
        // The Douyin login replaces the guest, so the service no longer reports a visitor.
        assertFalse(service().isVisitor());
        closeAll();

        call(() -> service().visitorBindAccount(activity));
        // A Douyin user cannot use visitor binding, so the entry fails with -4002 for method 2.
        assertEquals("fail -4002 2", heard.get(heard.size() - 1));
        call(() -> service().switchAccount(activity));
        assertTrue(top() instanceof OneKeySwitchFragment);
        click(top(), "lg_login_guest");
        GameStarter.idleUntil(LGAccountDataUtil::isVisitor);
        // Choosing guest from the switch box brings back the same guest open id as before.
        assertEquals(guest, LGAccountDataUtil.getCurrentUserOpenId());
        closeAll();

        // the guest binds a phone number and stays the same account
        call(() -> service().visitorBindAccount(activity));
        Fragment box = top();
        assertTrue(box instanceof OneKeyBindFragment);
        // The bind box hides the guest button that the login box shows.
        assertEquals(View.GONE, view(box, "lg_login_guest").getVisibility());
        type(box, "lg_login_phone", "13900139000");
        click(box, "lg_login_send_code");
        GameStarter.idleUntil(() -> GameStarter.server.smsCodes.containsKey("13900139000"));
        type(box, "lg_login_code", GameStarter.server.smsCodes.get("13900139000"));
        click(box, "lg_login_submit");
        // The bind is done when the login type turns cloud_phone; the open id stays the guest's.
        GameStarter.idleUntil(() -> "cloud_phone".equals(LGAccountDataUtil.getLoginType()));
        assertEquals(guest, LGAccountDataUtil.getCurrentUserOpenId());
        assertFalse(service().isVisitor());
    }

    @Test
    public void accountCallsAndTheirChecks() throws Exception {
        GameStarter.newProcess();
        List<String> results = new ArrayList<>();
        // First round, before launch: every call fails with -204.
        callAll(results);
        activity = GameStarter.launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept so that it can be restored for the third round.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Second round, launched with no active network: every call fails with 100.
        callAll(results);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Third round, with the network back and no user logged in: every call fails with -206.
        callAll(results);
        assertEquals(List.of("query -204", "unbind -204", "close -204", "nick -204",
                "query 100", "unbind 100", "close 100", "nick 100",
                "query -206", "unbind -206", "close -206", "nick -206"), results);

        // a guest: no unbind; the nickname system is off, then on
        call(() -> service().loginNormal(activity));
        GameStarter.idleUntil(LGAccountDataUtil::isVisitor);
        closeAll();
        String openId = LGAccountDataUtil.getCurrentUserOpenId();
        results.clear();
        // The guest's unbind fails with -206, and the nickname update fails with -3 while the
        // nickname system is off.
        service().unBind(new Recorder(results, "unbind"));
        service().updateNickName(new Recorder(results, "nick"));
        loginConfig("use_nick_name_system", true);
        // With the system on, the update opens NickNameFragment, and the typed name comes back as
        // its result.
        service().updateNickName(new Recorder(results, "nick"));
        assertTrue(top() instanceof NickNameFragment);
        type(top(), "lg_nick_name_input", "小明");
        click(top(), "lg_nick_name_submit");
        GameStarter.idleUntil(() -> results.size() == 3);
        service().queryAccountInfo(new Recorder(results, "query"));
        GameStarter.idleUntil(() -> results.size() == 4);
        assertEquals(List.of("unbind -206", "nick -3", "nick 小明"), results.subList(0, 3));
        // The query result is a JSON object that follows the "query " prefix.
        JSONObject info = new JSONObject(results.get(3).substring("query ".length()));
        assertEquals(openId, info.getString("open_id"));
        assertEquals("小明", info.getString("nickname"));

        service().closeAccount(new Recorder(results, "close"));
        GameStarter.idleUntil(() -> results.size() == 5);
        assertEquals("close success", results.get(4));
        assertFalse(LGAccountDataUtil.isLogined());
        // Closing the account logs out and removes the user from the server.
        assertFalse(GameStarter.server.users.containsKey(openId));

        // a Douyin account unbinds and is a guest again
        loginConfig("silent_login", false);
        loginConfig("dialog_login", true);
        click(openBox(), "lg_login_douyin");
        GameStarter.idleUntil(LGAccountDataUtil::isDyLogin);
        service().unBind(new Recorder(results, "unbind"));
        GameStarter.idleUntil(() -> results.size() == 6);
        // Unbinding a Douyin account returns a guest user, and the service then reports a visitor.
        assertEquals("unbind guest", results.get(5));
        assertTrue(service().isVisitor());
    }

    /**
     * Each call in these states fails before returning, so a round adds four entries in this
     * order, matching the grouped expected list.
     */
    private void callAll(List<String> results) {
        service().queryAccountInfo(new Recorder(results, "query"));
        service().unBind(new Recorder(results, "unbind"));
        service().closeAccount(new Recorder(results, "close"));
        service().updateNickName(new Recorder(results, "nick"));
    }

    /** Records each answer as "<call> <code or result>". */
    private static class Recorder implements IQueryAccountInfoCallback, IUnbindAccountCallback,
            ICloseAccountCallback, INickNameUpdate {
        private final List<String> results;
        private final String call;

        Recorder(List<String> results, String call) {
            this.results = results;
            this.call = call;
        }

        @Override
        public void onQuerySuccess(String accountInfo) {
            results.add(call + " " + accountInfo);
        }

        @Override
        public void onUnbindSuccess(User user) {
            results.add(call + " " + user.login_type);
        }

        @Override
        public void onSuccess(String value) {
            // Serves both the close and the nickname callbacks: closing gives "close success" and
            // a nickname update gives the new name.
            results.add(call + " " + value);
        }

        @Override
        public void onFail(int code, String message) {
            // Only the code is recorded; the message is dropped.
            results.add(call + " " + code);
        }
    }

    private static AccountServiceImpl service() {
        // All the tests share this one instance, which is why call has to reset its throttle
        // field.
        return AccountServiceImpl.getInstance();
    }

    private void listen() {
        service().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User user, int method) {
                heard.add("success " + user.login_type + " " + method);
            }

            @Override
            public void onFail(LGSDKResult result, int method) {
                heard.add("fail " + result.getCode() + " " + method);
            }
        });
    }

    /** An entry call past the service's one-second throttle. */
    private static void call(Runnable entry) {
        // Zeroing lastClickTime puts the last click far in the past, so the throttle lets this
        // entry through; idling afterwards runs the UI work the entry posted.
        Reflect.on(service()).set("lastClickTime", 0L);
        entry.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void loginConfig(String key, boolean value) throws Exception {
        // Calls ConfigManager's section method by reflection and puts the key into the login
        // JSONObject that it returns.
        Reflect.onClass(ConfigManager.class).call("section", "login").<JSONObject>get().put(key, value);
    }

    private Fragment openBox() {
        call(() -> service().loginNormal(activity));
        // The box appears only after posted work runs, so the test idles until it is on top.
        GameStarter.idleUntil(() -> top() instanceof OneKeyLoginFragment);
        return top();
    }

    private void logout() {
        closeAll();
        // Clears the stored user, so the next entry sees nobody logged in.
        LGAccountDataUtil.clearLocalUserData();
    }

    private void closeAll() {
        FragmentManager fm = activity.getFragmentManager();
        // Idling first commits pending fragment transactions so they can be popped;
        // popBackStackImmediate returns false once the back stack is empty.
        shadowOf(Looper.getMainLooper()).idle();
        while (fm.popBackStackImmediate()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment top() {
        return GameStarter.top(activity);
    }

    /**
     * The id must name a TextView, otherwise the cast throws.
     */
    private static void type(Fragment fragment, String id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    private static void click(Fragment fragment, String id) {
        view(fragment, id).performClick();
        // Runs the work the click posted before the next check reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
