/*
 * Supplies push tokens from the IdService found through ComponentFinder. Either method returns
 * null when that service is not registered. getToken reads one id directly, while getPendingTokens
 * turns the asynchronous fetchIds callback into a blocking call that returns a list.
 */
package com.bytedance.push.helper;

import com.bytedance.push.interfaces.PushInfoSource;
import com.ss.android.component.service.ComponentFinder;
import com.ss.android.component.service.api.IdService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * @ClassName:PushInfoProvider
 * @PackageName:com.bytedance.push.helper
 */
public class PushInfoProvider implements PushInfoSource {

    @Override
    public String getToken() {
        IdService service = ComponentFinder.getService(IdService.class);
        if (service == null) {
            return null;
        }
        return service.getId();
    }

    @Override
    public List<String> getPendingTokens() {
        IdService service = ComponentFinder.getService(IdService.class);
        if (service == null) {
            return null;
        }
        // The caller blocks at await, with no timeout, until onIdsFetched counts this one-count
        // latch down.
        final CountDownLatch latch = new CountDownLatch(1);
        final List<String> out = new ArrayList<>();
        service.fetchIds(new IdService.IdListener() {
            @Override
            public void onIdsFetched(List<String> ids) {
                out.addAll(ids);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return out;
    }
}
