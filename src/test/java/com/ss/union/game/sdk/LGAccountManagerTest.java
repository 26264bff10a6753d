/*
 * Checks what GameStarter.start sets up for accounts. It registers a new AccountRouterModule on
 * the base router. Once AppLog has ids, it sets the TTAccountInit config, whose host is the
 * current LGUris domain, and adds one service to AuthorizeFramework.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.ss.android.account.TTAccountInit;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.router.account.RouterAccountManager;
import com.ss.union.game.sdk.router.AccountRouterModule;

import org.cocos2dx.javascript.GameStarter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LGAccountManagerTest {
    @Test
    public void startRegistersTheRouterAndSetsTheSignInUpOnceAppLogHasIds() throws Exception {
        // Resetting the config and emptying the authorize services first means the non-null config
        // and the count of one below come from this start.
        TTAccountInit.init(null);
        AuthorizeFramework.services.clear();
        AccountRouterModule before = RouterAccountManager.getBaseRouter().get(AccountRouterModule.class);

        GameStarter.start();
        AccountRouterModule registered = RouterAccountManager.getBaseRouter().get(AccountRouterModule.class);
        assertNotNull(registered);
        // A different instance shows that start registered its own module rather than keeping an
        // earlier one.
        assertNotSame(before, registered);
        // The config is set later, after AppLog has ids, so the test runs the looper until it
        // appears.
        GameStarter.idleUntil(() -> TTAccountInit.getConfig() != null);
        assertEquals(LGUris.getCurrentDomain(), TTAccountInit.getConfig().host());
        assertEquals(1, AuthorizeFramework.services.size());
    }
}
