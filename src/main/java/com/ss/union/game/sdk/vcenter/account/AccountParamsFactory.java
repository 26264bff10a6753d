/*
 * Builds the authorization parameters for this app and its local login state. Device id and
 * package name are always set, then whether a user is stored locally and, if one is, the visitor
 * flag and open id.
 */
package com.ss.union.game.sdk.vcenter.account;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.vcenter.model.AuthorizationModel.AuthorizationParams;

/**
 * 账号相关参数工厂
 */
public class AccountParamsFactory {

    /**
     * 构建登录参数
     */
    public static AuthorizationParams buildAccountParams() {
        AuthorizationParams params = new AuthorizationParams();
        params.setDeviceId(AppLog.getDid());
        params.setPackageName(GlobalApplicationUtils.getContext().getPackageName());
        // With no local user, only the logged-out flag is set; visitor and open id keep the params
        // class defaults.
        if (LGAccountDataUtil.getCurrentUserLocal() == null) {
            return params.setLoggedIn(false);
        } else {
            String galaxyOpenId = LGAccountDataUtil.getCurrentUserLocal().galaxy_open_id;
            boolean visitor = LGAccountDataUtil.isVisitor();
            // A null galaxy_open_id is sent as an empty string, so the field is always set when a
            // user exists.
            return params.setLoggedIn(true)
                    .setVisitor(visitor)
                    .setGalaxyOpenId(galaxyOpenId == null ? "" : galaxyOpenId);
        }
    }

}
