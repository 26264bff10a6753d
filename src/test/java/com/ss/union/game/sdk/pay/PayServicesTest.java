package com.ss.union.game.sdk.pay;

import static org.cocos2dx.javascript.GameStarter.server;
import static org.cocos2dx.javascript.GameStarter.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.IPayNoAccountService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.fragment.GalaxyPayFragment;
import com.ss.union.game.sdk.pay.fragment.NoAccountPayFragment;
import com.ss.union.game.sdk.pay.fragment.PayFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForUnnamedFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForYoungFragment;

import org.cocos2dx.javascript.GameStarter;
import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.time.LocalDate;
import java.util.List;
import java.util.TreeMap;

/** The pay services as the game gets them, after the SDK's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayServicesTest {
    /**
     * Singletons shared by every test, so their timestamps and any other fields carry over from
     * call to call.
     */
    private static final ILGPayService PAY = PayServiceImpl.INSTANCE;
    private static final IPayNoAccountService NO_ACCOUNT = NoAccountPayServiceImpl.INSTANCE;
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Codes are appended in arrival order, and the tests compare the whole list.
     */
    private final LGPayCallback callback = (code, message) -> codes.add(code);
    private Activity activity;

    /**
     * Runs after every test, because the server fields and the pay config are static and would
     * leak into the next test.
     */
    @After
    public void restore() {
        payKey("");
        System.clearProperty("lg.danjuan.virtual");
        server.orders.clear();
        server.canBePaid = false;
        server.coins = 0;
        server.birthDates.clear();
    }

    @Test
    public void tryPayCreatesTheOrderAndOpensTheCashier() throws Exception {
        startAndLogin(true, "cloud_phone");
        PAY.tryPay("o1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        // Backing out of the cashier ends the call with 104, yet the order had already been
        // created on the server with the game's order number.
        click(awaitTop(PayFragment.class), "lg_pay_head_back");
        assertEquals(List.of(104), codes);
        assertEquals("o1", server.orders.values().iterator().next().getString("order_no"));

        // the game's own signed order; the server marks it paid and the cashier's query sees it
        String order = PAY.generateSign("", "o2", "gem", "600", "https://game/notify", "gem_1", "", 0, 0, "info", "MD5");
        nextCall();
        PAY.tryPay(order, callback);
        Fragment cashier = awaitTop(PayFragment.class);
        // The order is marked paid before the page's query, so the query reports success and the
        // callback gets 0.
        markPaid("o2");
        queryLikeAfterWeChat(cashier);
        assertEquals(List.of(104, 0), codes);
    }

    @Test
    public void tryPayAsksForRealNameAndTellsAMinorOfTheLimit() throws Exception {
        startAndLogin(false, "cloud_phone");
        PAY.tryPay("o1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        // A user without real-name validation gets the tips page instead of the cashier.
        // Cancelling gives 104, and no order reaches the server.
        click(awaitTop(PayTipsForUnnamedFragment.class), "lg_pay_tips_for_unnamed_cancel");
        assertEquals(List.of(104), codes);
        assertEquals(0, server.orders.size());

        login(true, "cloud_phone");
        // The key matches the open_id that login builds, "open_" plus the login type, and the
        // birth date is 15 years back.
        server.birthDates.put("open_cloud_phone", LocalDate.now().minusYears(15));
        nextCall();
        PAY.tryPay("o1", "gem", 6000, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        // With that birth date and an amount of 6000, the young-user tips page opens, and its go
        // button ends the call with 61003.
        click(awaitTop(PayTipsForYoungFragment.class), "lg_pay_failed_tips_for_young_go");
        assertEquals(List.of(104, 61003), codes);
    }

    @Test
    public void payNeedsInitAndALogin() throws Exception {
        // The three calls before launch each answer -204. After launch, with the stored user
        // cleared, tryPay and queryPaySupport each answer 101.
        GameStarter.newProcess();
        PAY.tryPay("o1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        PAY.queryPaySupport(600, (code, message) -> codes.add(code));
        NO_ACCOUNT.tryPayNoAccount("{}", callback);
        activity = GameStarter.launch();
        LGAccountDataUtil.clearLocalUserData();
        PAY.tryPay("o1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        PAY.queryPaySupport(600, (code, message) -> codes.add(code));
        assertEquals(List.of(-204, -204, -204, 101, 101), codes);
    }

    @Test
    public void coinPayInsideTheHostApp() throws Exception {
        startAndLogin(true, "douyin");
        // With this property set and a balance of 1000, the 600 payment leaves 400 on the server
        // and reports 0.
        System.setProperty("lg.danjuan.virtual", "true");
        server.coins = 1000;
        PAY.tryPay("o1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        click(awaitTop(GalaxyPayFragment.class), "lg_pay_galaxy_exchange_or_pay_btn");
        GameStarter.idleUntil(() -> codes.size() == 1);
        assertEquals(List.of(0), codes);
        assertEquals(400, server.coins);

        nextCall();
        PAY.tryPay("o2", "gem", 300, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        Fragment galaxy = awaitTop(GalaxyPayFragment.class);
        // Choosing the other payment option sends the 300 payment to the ordinary cashier, and the
        // coin balance stays at 400.
        click(galaxy, "lg_pay_other_radiobutton");
        click(galaxy, "lg_pay_galaxy_exchange_or_pay_btn");
        awaitTop(PayFragment.class);
        assertEquals(400, server.coins);
    }

    @Test
    public void queryPaySupportAnswersTheServer() throws Exception {
        startAndLogin(true, "cloud_phone");
        PAY.queryPaySupport(600, (code, message) -> codes.add(code));
        // Waits for the first answer before the flag flips, so that answer reflects canBePaid
        // being false.
        GameStarter.idleUntil(() -> codes.size() == 1);
        server.canBePaid = true;
        PAY.queryPaySupport(600, (code, message) -> codes.add(code));
        PAY.queryPaySupport(0, (code, message) -> codes.add(code));
        GameStarter.idleUntil(() -> codes.size() == 3);
        // The list expects the two later answers in the order the calls were made.
        assertEquals(List.of(-1, 4, 0), codes);
    }

    @Test
    public void generateSignSignsTheSortedFieldsWithThePayKey() throws Exception {
        activity = GameStarter.start();
        login(true, "cloud_phone");
        // No pay key has been put in this test yet, and the built order carries no sign field.
        JSONObject unsigned = new JSONObject(PAY.generateSign("", "o1", "gem", "600", "https://game/notify", "gem_1", "", 5, 60, "info", ""));
        assertFalse(unsigned.has("sign"));

        payKey("k3y");
        JSONObject order = new JSONObject(PAY.generateSign("", "o1", "gem", "600", "https://game/notify", "gem_1", "", 5, 60, "info", ""));
        assertEquals(LGAccountDataUtil.getCurrentUserOpenId(), order.getString("open_id"));
        // trade_time 5 and valid_time 60 pass through as given, and an empty sign type comes out
        // as MD5.
        assertEquals("o1 gem 600 https://game/notify gem_1 5 60 info MD5", fields(order, "order_no", "subject", "total_amount",
                "notify_url", "product_id", "trade_time", "valid_time", "custom_callback_info", "sign_type"));
        // The sign is recomputed here from the order's own fields, so any change to field names or
        // values must match on both sides.
        assertEquals(md5Sign(order, "k3y"), order.getString("sign"));

        JSONObject noAccount = new JSONObject(NO_ACCOUNT.generateSignNoAccount("cp1", "o1", "gem", "600", "https://game/notify", "gem_1", "", 5, 60, "info", ""));
        // The no-account order carries cp_user_id and is signed with the same rule.
        assertEquals("cp1 o1", fields(noAccount, "cp_user_id", "order_no"));
        assertEquals(md5Sign(noAccount, "k3y"), noAccount.getString("sign"));
    }

    @Test
    public void tryPayNoAccountOpensTheCashierAndQueriesTheOrder() throws Exception {
        activity = GameStarter.start();
        // Without a pay key, the no-account call ends at once with 103.
        NO_ACCOUNT.tryPayNoAccount("cp1", "n1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        assertEquals(List.of(103), codes);

        payKey("k3y");
        NO_ACCOUNT.tryPayNoAccount("cp1", "n1", "gem", 600, "https://game/notify", "gem_1", "", 0, 0, "info", callback);
        // This order was never marked paid, so the page's query after resume gives 104.
        queryLikeAfterWeChat(awaitTop(NoAccountPayFragment.class));
        assertEquals(List.of(103, 104), codes);

        String order = NO_ACCOUNT.generateSignNoAccount("cp1", "n2", "gem", "600", "https://game/notify", "gem_1", "", 0, 0, "info", "MD5");
        nextCall();
        NO_ACCOUNT.tryPayNoAccount(order, callback);
        Fragment cashier = awaitTop(NoAccountPayFragment.class);
        markPaid("n2");
        queryLikeAfterWeChat(cashier);
        assertEquals(List.of(103, 104, 0), codes);
    }

    private void startAndLogin(boolean realName, String loginType) throws Exception {
        // The pay key is put in before login, so every pay call in the test runs with both a key
        // and a user.
        activity = GameStarter.start();
        payKey("k3y");
        login(realName, loginType);
    }

    private static void login(boolean realName, String loginType) {
        User user = new User();
        // The open_id built here is the key that server.birthDates lookups use.
        user.open_id = "open_" + loginType;
        user.token = "token_" + loginType;
        user.login_type = loginType;
        user.is_identify_validated = realName;
        // Adulthood is tied to real-name status, so true makes a validated adult and false an
        // unvalidated minor.
        user.is_adult = realName;
        LGAccountDataUtil.saveUserData(user);
    }

    private static void payKey(String key) {
        try {
            // Calls the static section("pay") through reflection and writes pay_key into the
            // JSONObject it returns. Checked failures become an AssertionError, so callers need no
            // throws clause.
            Reflect.onClass(ConfigManager.class).call("section", "pay").<JSONObject>get().put("pay_key", key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void markPaid(String orderNo) throws Exception {
        // Every stored order with this order number gets PAID, which the next server query then
        // reports.
        for (JSONObject order : server.orders.values()) {
            if (orderNo.equals(order.optString("order_no"))) {
                order.put("trade_status", "PAID");
            }
        }
    }

    /** Past the services' one-second repeat guard. */
    private static void nextCall() {
        // The two services keep their last-call times under different field names. Zero puts both
        // well over one second in the past.
        Reflect.on(PayServiceImpl.INSTANCE).set("lastPayTime", 0L);
        Reflect.on(NoAccountPayServiceImpl.INSTANCE).set("lastRequestTime", 0L);
    }

    /** The cashier's page handed to WeChat, and the game back in front: the page asks the server. */
    private void queryLikeAfterWeChat(Fragment cashier) {
        WebView web = (WebView) view(cashier, "lg_pay_web_view");
        // The cashier page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Hands the page's client the redirect it would get on leaving for payment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        // The count is taken before onResume, so an answer delivered during onResume still counts
        // as new.
        int heard = codes.size();
        cashier.onResume();
        GameStarter.idleUntil(() -> codes.size() > heard);
    }

    private <T extends Fragment> T awaitTop(Class<T> type) {
        // Polls the activity's top fragment until it has the wanted type, then returns it cast.
        GameStarter.idleUntil(() -> type.isInstance(GameStarter.top(activity)));
        return type.cast(GameStarter.top(activity));
    }

    private static void click(Fragment fragment, String id) {
        view(fragment, id).performClick();
        // Idles the main looper so work the click posted runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fields(JSONObject json, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            // optString gives an empty string for an absent field, so a missing name still takes
            // its place in the joined line.
            values.add(json.optString(name));
        }
        return String.join(" ", values);
    }

    private static String md5Sign(JSONObject order, String key) throws Exception {
        // The TreeMap orders keys alphabetically. For example, fields b=2 and a=1 with key k3y
        // give "k3ya=1&b=2k3y", which is then MD5-hashed.
        TreeMap<String, String> sorted = new TreeMap<>();
        order.keys().forEachRemaining(k -> sorted.put(k, order.optString(k)));
        sorted.remove("sign");
        StringBuilder text = new StringBuilder(key);
        sorted.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        // Drops the last '&'. This assumes at least one field besides sign was appended.
        text.setLength(text.length() - 1);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(key).toString().getBytes(StandardCharsets.UTF_8));
        // %032x left-pads with zeros, because BigInteger drops leading zero digits of the digest.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
