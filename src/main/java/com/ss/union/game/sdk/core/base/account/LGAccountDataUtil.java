/*
 * Stores the logged-in user as one JSON string under a single preferences key, with the login flag
 * kept beside the user fields. The guest copy is a separate JSON file holding the user and a
 * token-valid flag. Each query method calls getCurrentUserLocal again, so every call reads and
 * parses storage anew. The storage methods are synchronized on the class. saveUserData,
 * updateRealNameInfo and clearLocalUserData call one another while holding that lock, which Java's
 * reentrant locks allow.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The logged-in user, kept in the app's SharedPreferences, and the guest copy, kept in a file of
 * the app's files dir. Both are read from storage on every call.
 */
public class LGAccountDataUtil {
    private static final String TAG = "fun_account 帐号";
    private static final String SP_NAME = "lg_account_data";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String VISITOR_FILE_NAME = "lg_visitor_user";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN_VALID = "token_valid";

    /**
     * Stores the user as the current, logged-in user; a guest is also kept as the guest copy
     * with a valid token.
     */
    public static synchronized void saveUserData(User user) {
        // A null user writes nothing and leaves any guest copy untouched.
        if (user == null) {
            return;
        }
        // This also changes the caller's object: its mIsLogin becomes true.
        user.mIsLogin = true;
        try {
            // User.toJson has no key for the login flag, so is_login is added to the same object.
            // getCurrentUserLocal reads it back separately.
            JSONObject json = user.toJson().put(KEY_IS_LOGIN, true);
            sp().put(KEY_CURRENT_USER, json.toString());
        } catch (Exception e) {
            // If the preference write fails, the guest copy below is still written.
            LogUtils.log(e, "saveUserData error");
        }
        // Each guest save overwrites the guest file and marks its token valid again.
        if (LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(user.login_type)) {
            saveUserData2SD(GlobalApplicationUtils.getContext(), new VisitorUser(user, true));
        }
    }

    /**
     * Null when no user is stored.
     */
    public static synchronized User getCurrentUserLocal() {
        // A cleared user is stored as the empty string, so an empty value and a missing key both
        // mean no user.
        String value = sp().getString(KEY_CURRENT_USER, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            User user = User.parseUser(json);
            // A stored user without is_login reads back as logged out.
            user.mIsLogin = json.optBoolean(KEY_IS_LOGIN);
            return user;
        } catch (Exception e) {
            LogUtils.log(e, "read current user error");
            return null;
        }
    }

    /**
     * Forgets the current user, and the guest copy when it is the same account.
     */
    public static synchronized void clearLocalUserData() {
        // The user is read before the key is cleared, so its open id can be compared with the
        // guest copy's.
        User user = getCurrentUserLocal();
        sp().put(KEY_CURRENT_USER, "");
        Context context = GlobalApplicationUtils.getContext();
        VisitorUser visitor = readUserDataFromSD(context);
        // A guest copy that belongs to a different account is kept through this clear.
        if (user != null && visitor != null && TextUtils.equals(user.open_id, visitor.user.open_id)) {
            // The result of delete is ignored. A file that could not be removed simply stays.
            visitorFile(context).delete();
        }
    }

    /**
     * Each query below reads and parses storage again. When several fields are needed, call
     * getCurrentUserLocal once and read them from the one User.
     */
    public static boolean isLogined() {
        User user = getCurrentUserLocal();
        return user != null && user.mIsLogin;
    }

    /**
     * isVisitor and isDyLogin each read storage twice: once in isLogined and once in getLoginType.
     */
    public static boolean isVisitor() {
        return isLogined() && LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(getLoginType());
    }

    public static boolean isDyLogin() {
        return isLogined() && LGAccountConstant.LoginType.LOGIN_TYPE_DY.getName().equals(getLoginType());
    }

    /**
     * The current user's login type name, "" without one.
     */
    public static String getLoginType() {
        User user = getCurrentUserLocal();
        // Never returns null, so callers can compare the result with equals directly.
        return user == null || user.login_type == null ? "" : user.login_type;
    }

    public static String getCurrentUserOpenId() {
        User user = getCurrentUserLocal();
        return user == null || user.open_id == null ? "" : user.open_id;
    }

    public static String getLoginToken() {
        User user = getCurrentUserLocal();
        return user == null || user.token == null ? "" : user.token;
    }

    public static boolean isIdentifyValidated() {
        User user = getCurrentUserLocal();
        return user != null && user.is_identify_validated;
    }

    public static boolean isAdult() {
        User user = getCurrentUserLocal();
        return user != null && user.is_adult;
    }

    public static boolean isFirstLogin() {
        User user = getCurrentUserLocal();
        return user != null && user.is_first_login;
    }

    /**
     * Records a real-name result on the current, logged-in user; without one nothing is kept.
     */
    public static synchronized void updateRealNameInfo(boolean identifyValidated, boolean adult) {
        User user = getCurrentUserLocal();
        // A user read back with is_login false is skipped as well.
        if (user == null || !user.mIsLogin) {
            return;
        }
        user.is_identify_validated = identifyValidated;
        user.is_adult = adult;
        // saveUserData rewrites the whole user. For a guest it also rewrites the guest file with
        // its token marked valid.
        saveUserData(user);
    }

    /**
     * Masks the middle four digits of an 11-digit number (13812345678 → 138****5678); other
     * values come back as they are.
     */
    public static String getMobileWithRegular(String mobile) {
        if (mobile == null) {
            return null;
        }
        // The anchors require the whole string to be exactly 11 digits. "+8613812345678" or "138
        // 1234 5678" come back unchanged.
        return mobile.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }

    /**
     * The guest copy, or null when there is none or it can't be read.
     */
    public static synchronized VisitorUser readUserDataFromSD(Context context) {
        File file = visitorFile(context);
        // A missing file returns null without logging anything.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream in 4 KiB chunks, then decodes all the bytes as UTF-8,
            // the charset saveUserData2SD writes with.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // A file with no "user" object gives null, the same result as having no file.
            User user = User.parseUser(json.optJSONObject(KEY_USER));
            if (user == null) {
                return null;
            }
            // A file without token_valid reads as an invalid token.
            return new VisitorUser(user, json.optBoolean(KEY_TOKEN_VALID));
        } catch (Exception e) {
            LogUtils.log(e, "readUserDataFromSD error");
            return null;
        }
    }

    public static synchronized void saveUserData2SD(Context context, VisitorUser visitorUser) {
        // A null holder or a holder with no user writes nothing, so any existing file is kept.
        if (visitorUser == null || visitorUser.user == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject()
                    .put(KEY_USER, visitorUser.user.toJson())
                    .put(KEY_TOKEN_VALID, visitorUser.tokenValid);
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            // A false return is only logged; the caller is not told the copy was not kept.
            if (!FileUtils.copyInputStreamToFile(new ByteArrayInputStream(bytes), visitorFile(context), false)) {
                LogUtils.log(TAG, "saveUserData2SD failed");
            }
        } catch (Exception e) {
            LogUtils.log(e, "saveUserData2SD error");
        }
    }

    /**
     * The file sits in the app's internal files directory, so clearing the app's data removes it.
     */
    private static File visitorFile(Context context) {
        return new File(context.getFilesDir(), VISITOR_FILE_NAME);
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE);
    }
}
