/*
 * Runs AntiAddictionManager's entry check for a logged-in user against GameStarter's server, whose
 * clock, birth dates, downtime and game options each test may set. login saves a User with chosen
 * verified and adult flags, check runs the check and drains the main looper, and finished counts
 * calls to the check's completion callback. Results are read from the fragment on top of the
 * activity and from the countdown the strategy logs. Because the server and GameOptionConfig are
 * shared, resetServer restores them after every test.
 */
package com.ss.union.game.sdk.antiAddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.javascript.GameStarter.text;
import static org.cocos2dx.javascript.GameStarter.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.cocos2dx.javascript.GameStarter;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The entry check as AccountServiceImpl runs it after a login. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest {
    /**
     * Identity numbers that the real-name form accepts, verified as adult and as minor by the
     * tests' assertions.
     */
    private static final String ADULT_ID = "110101199001011234";
    private static final String MINOR_ID = "110101201201011234";
    /**
     * The logged message uses a full-width comma, so the pattern has to keep that character to
     * match.
     */
    private static final Pattern COUNTDOWN = Pattern.compile("checkRemindingCountdown，remainingTime = (\\d+)");

    private Activity activity;
    /**
     * Counts every completion callback in a test, including those from repeated checks, so tests
     * assert 1 and then 2.
     */
    private final AtomicInteger finished = new AtomicInteger();

    /**
     * The server is shared by every test, so its clock, downtime and game options are put back
     * here, and the local game option config is emptied to match.
     */
    @After
    public void resetServer() {
        GameStarter.server.clock = Clock.systemDefaultZone();
        GameStarter.server.antiAddictionDown = false;
        GameStarter.server.gameOption = new JSONObject();
        GameOptionConfig.update(new JSONObject());
    }

    @Test
    public void verifiedAdultSeesTheNoticeOnFirstLoginOnly() throws Exception {
        startAndLogin("adult", "douyin", true, true);
        check();
        // The completion callback has already run while the notice is still on screen.
        assertEquals(1, finished.get());
        Fragment notice = top();
        assertTrue(notice instanceof StandardFragmentDialog);
        assertEquals("健康游戏忠告", text(notice, "lg_standard_dialog_title"));
        view(notice, "lg_standard_dialog_enhance_btn").performClick();
        // Dismissing the notice is a fragment transaction, so the looper has to run before top()
        // sees the change.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(top());

        // The saved user still reports a first login, yet a second check shows nothing and only
        // counts another completion.
        check();
        assertEquals(2, finished.get());
        assertNull(top());
    }

    @Test
    public void notVerifiedOpensTheRealNameWindowAndRecordsTheResult() throws Exception {
        startAndLogin("account", "douyin", false, false);
        check();
        RealNameFragment form = (RealNameFragment) top();
        // A non-guest login opens the form with type 101. The check does not complete until the
        // form is submitted, so finished stays 0.
        assertEquals(101, form.getArguments().getInt("type"));
        assertEquals(0, finished.get());

        submit(form, "张三", ADULT_ID);
        GameStarter.idleUntil(() -> finished.get() == 1);
        assertTrue(LGAccountDataUtil.isIdentifyValidated());
        assertTrue(LGAccountDataUtil.isAdult());
        assertNull(top());

        // A guest logs in on the same activity, and its form opens with type 102 instead.
        login("guest", "guest", false, false);
        check();
        assertEquals(102, top().getArguments().getInt("type"));
    }

    @Test
    public void minorInsideALimitPeriodIsBlocked() throws Exception {
        startAndLogin("minor_limit", "douyin", true, false);
        GameStarter.server.birthDates.put("minor_limit", LocalDate.of(2012, 1, 1));
        // A Monday evening inside the limit period; the minor is blocked straight away, although
        // the check still completes.
        GameStarter.server.clock = shanghai(2024, 3, 4, 20, 30, 0); // a Monday
        check();
        assertEquals(1, finished.get());
        GameStarter.idleUntil(() -> top() instanceof AntiAddictionFragment);
    }

    @Test
    public void minorWithTimeLeftIsBlockedWhenTheCountdownEnds() throws Exception {
        startAndLogin("minor_time", "douyin", true, false);
        GameStarter.server.birthDates.put("minor_time", LocalDate.of(2012, 1, 1));
        GameStarter.server.clock = shanghai(2024, 3, 1, 20, 30, 0); // a Friday
        check();
        int seconds = countdownSeconds();
        // The countdown is a Friday evening allowance; 30 or 29 minutes are both accepted.
        assertTrue(String.valueOf(seconds), seconds == 30 * 60 || seconds == 29 * 60);
        assertBlockedAfter(seconds);
        // Once the block is shown, the account's cached remaining time is 0.
        assertEquals(0, AntiAddictionConfig.Account.remainTime());
    }

    @Test
    public void zeroMinutesLeftLeadsToRealNameOrTheBlock() throws Exception {
        // Closing the login's real-name window leaves no play time: the block.
        startAndLogin("no_real_name", "douyin", false, false);
        check();
        view(top(), "lg_real_name_close").performClick();
        GameStarter.idleUntil(() -> top() instanceof AntiAddictionFragment);
        assertEquals(1, finished.get());
        // Pops the block so that the next scenario starts with an empty back stack.
        activity.getFragmentManager().popBackStackImmediate();

        // Without the login window, the tip leads to the real-name form, which can't be closed;
        // a minor verified with 0 minutes left is blocked.
        GameOptionConfig.update(new JSONObject("{\"anti_addiction\":{\"account\":{\"show_real_name_window_auto\":false}}}"));
        // Thirty seconds before nine o'clock on a Friday leaves no minutes, which countdownSeconds
        // later confirms as 0.
        GameStarter.server.clock = shanghai(2024, 3, 1, 20, 59, 30);
        login("time_over", "douyin", false, false);
        check();
        GameStarter.idleUntil(() -> top() instanceof StandardFragmentDialog);
        view(top(), "lg_standard_dialog_weakness_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RealNameFragment form = (RealNameFragment) top();
        // The form reached from the tip has type 105, and its close button is hidden.
        assertEquals(105, form.getArguments().getInt("type"));
        assertEquals(View.GONE, view(form, "lg_real_name_close").getVisibility());
        submit(form, "李四", MINOR_ID);
        GameStarter.idleUntil(() -> top() instanceof AntiAddictionFragment);
        assertEquals(0, countdownSeconds());
        assertTrue(LGAccountDataUtil.isIdentifyValidated());
        assertFalse(LGAccountDataUtil.isAdult());
    }

    @Test
    public void unreachableServerLeavesTheCachedInfoAndTheLocalClockToDecide() throws Exception {
        startAndLogin("offline", "douyin", true, false);
        GameStarter.server.antiAddictionDown = true;
        AntiAddictionInfo cached = new AntiAddictionInfo();
        // Caches a 30-minute allowance recorded ten minutes ago. With the server down, the local
        // clock takes off the 10 minutes, so the countdown is 20 (or 19) minutes.
        cached.parse(new JSONObject("{\"data\":{\"remaining_time\":30}}"), System.currentTimeMillis() / 1000 - 10 * 60, "offline");
        AntiAddictionConfig.Account.update(cached);
        check();
        int seconds = countdownSeconds();
        assertTrue(String.valueOf(seconds), seconds == 20 * 60 || seconds == 19 * 60);
        assertBlockedAfter(seconds);

        // Nothing cached: no play time.
        activity.getFragmentManager().popBackStackImmediate();
        // A user with nothing cached gets no play time and is blocked at once.
        login("offline_new", "douyin", true, false);
        check();
        GameStarter.idleUntil(() -> top() instanceof AntiAddictionFragment);
    }

    @Test
    public void verifyRealNameForAGuest() throws Exception {
        startAndLogin("guest_verify", "guest", false, false);
        List<String> results = new ArrayList<>();
        AntiAddictionManager.getInstance().verifyRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult) {
                results.add(isRealName + " " + isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                results.add("fail " + errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        RealNameFragment form = (RealNameFragment) top();
        // verifyRealName for a guest opens the form with type 103.
        assertEquals(103, form.getArguments().getInt("type"));

        // A 17-digit number is rejected. The form shows an error, the callback gets nothing and
        // the account stays unverified.
        submit(form, "王五", "11010120120101123");
        GameStarter.idleUntil(() -> !text(form, "lg_real_name_error").isEmpty());
        assertEquals(List.of(), results);
        assertFalse(LGAccountDataUtil.isIdentifyValidated());

        submit(form, "王五", MINOR_ID);
        GameStarter.idleUntil(() -> !results.isEmpty());
        // A successful submit reports real name true and adult false, then closes the form.
        assertEquals(List.of("true false"), results);
        assertTrue(LGAccountDataUtil.isIdentifyValidated());
        assertNull(top());
    }

    private void startAndLogin(String openId, String loginType, boolean verified, boolean adult) throws Exception {
        activity = GameStarter.start();
        login(openId, loginType, verified, adult);
    }

    /**
     * Builds and saves a user whose token is derived from the open id and who is always marked as
     * on a first login.
     */
    private static void login(String openId, String loginType, boolean verified, boolean adult) {
        User user = new User();
        user.open_id = openId;
        user.token = "token_" + openId;
        user.login_type = loginType;
        user.is_identify_validated = verified;
        user.is_adult = adult;
        user.is_first_login = true;
        LGAccountDataUtil.saveUserData(user);
    }

    private void check() {
        // The method reference counts each completion, and idling runs whatever the check posted
        // to the main looper.
        AntiAddictionManager.getInstance().checkAntiAddiction(finished::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper to one second before the countdown ends and checks there is no
     * block, then one more second and checks the block is there. For 1800 seconds that means 1799,
     * then 1.
     */
    private void assertBlockedAfter(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        assertFalse(top() instanceof AntiAddictionFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(top() instanceof AntiAddictionFragment);
    }

    /** The countdown the strategy last started, from its log. */
    private static int countdownSeconds() {
        // Scans the log until at least one countdown line has appeared. It then clears the log so
        // the next call sees only new lines, and returns the last value found.
        List<Integer> found = new ArrayList<>();
        GameStarter.idleUntil(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LG_LOGGER")) {
                Matcher m = COUNTDOWN.matcher(item.msg);
                if (m.find()) {
                    found.add(Integer.parseInt(m.group(1)));
                }
            }
            return !found.isEmpty();
        });
        ShadowLog.clear();
        return found.get(found.size() - 1);
    }

    private static void submit(Fragment form, String name, String idNumber) {
        ((TextView) view(form, "lg_real_name_name")).setText(name);
        ((TextView) view(form, "lg_real_name_id_number")).setText(idNumber);
        // Fills both fields before clicking, since the click submits whatever the fields hold.
        view(form, "lg_real_name_submit").performClick();
    }

    private Fragment top() {
        return GameStarter.top(activity);
    }

    /**
     * A clock fixed at the given wall time in the Asia/Shanghai zone, so the limit rules see that
     * local hour.
     */
    private static Clock shanghai(int year, int month, int day, int hour, int minute, int second) {
        ZoneId zone = ZoneId.of("Asia/Shanghai");
        return Clock.fixed(ZonedDateTime.of(year, month, day, hour, minute, second, 0, zone).toInstant(), zone);
    }
}
