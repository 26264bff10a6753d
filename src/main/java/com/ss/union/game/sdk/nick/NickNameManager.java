package com.ss.union.game.sdk.nick;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;
import com.ss.union.game.sdk.nick.fragment.NickNameFragment;

/**
 * The nickname system (when the game uses it): a new account is asked for a nickname as its
 * first login ends, and the game may let the player change it. Method: as AccountServiceImpl's
 * (1 login, 2 bind, 3 switch, 4 the game's update).
 */
public class NickNameManager {
    /**
     * All three must hold; a null user, or a user past first login, needs no nickname.
     */
    public static boolean isNickNameRequired(User user) {
        return ConfigManager.LoginConfig.isUseNickNameSystem() && user != null && user.is_first_login;
    }

    /**
     * Success and failure both end in onComplete, so the login goes on whether or not a name was
     * set. The callback must not be null.
     */
    public static void requestNickName(int method, final NickNameCallback callback) {
        show(method, new INickNameUpdate() {
            @Override
            public void onSuccess(String nickName) {
                callback.onComplete();
            }

            @Override
            public void onFail(int code, String message) {
                callback.onComplete();
            }
        });
    }

    public static void updateNickName(int method, INickNameUpdate callback) {
        show(method, callback);
    }

    /**
     * The event is reported with the method before the form opens, so a closed or refused form
     * still counts as shown.
     */
    private static void show(int method, INickNameUpdate callback) {
        PageStater.V1.onEvent("nickname_window_show", method);
        new OperationBuilder(NickNameFragment.newInstance(callback)).show();
    }
}
