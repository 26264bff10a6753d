/*
 * Checks that PushInfoProvider reads the current token straight from the IdService registered with
 * ComponentFinder. It also checks that getPendingTokens waits for the service's asynchronous
 * fetchIds to report and then returns that list. The registered service answers fetchIds from a
 * new thread, so the provider has to wait for a callback that arrives off the caller's thread.
 */
package com.bytedance.push.helper;

import static org.junit.Assert.assertEquals;

import com.ss.android.component.core.ComponentFinder;
import com.ss.android.component.service.api.IdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushInfoProviderTest {
    @Test
    public void pendingTokensComeBackOnceTheIdServiceFetchedThem() throws Exception {
        ComponentFinder.register(IdService.class, new IdService() {
            @Override
            public String getId() {
                return "token-1";
            }

            @Override
            public void fetchIds(IdListener listener) {
                new Thread(() -> listener.onIdsFetched(List.of("token-2", "token-3"))).start();
            }
        });
        PushInfoProvider provider = new PushInfoProvider();
        assertEquals("token-1", provider.getToken());
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // Runs the blocking call on its own executor so that a wait that never ends fails at
            // the 10-second get timeout instead of hanging the test.
            Future<List<String>> pending = caller.submit(provider::getPendingTokens);
            assertEquals(List.of("token-2", "token-3"), pending.get(10, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the caller thread if it is still blocked after a timeout.
            caller.shutdownNow();
        }
    }
}
