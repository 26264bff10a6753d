/*
 * Checks that FlowList runs its items strictly in sequence. The next item's doIt starts only after
 * the current item calls finish(). Null items are skipped, a repeated start() does nothing, and
 * the listener's onFinish fires once after the last item.
 */
package com.ss.union.game.sdk.common.util.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowListTest {
    /**
     * Shared, ordered record of what every step and the listener did. The test compares it after
     * each stage.
     */
    private final List<String> events = new ArrayList<>();

    private class Step extends FlowItem {
        final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void doIt() {
            events.add("do " + name);
        }

        /**
         * Records the step as done and then calls finish(), which hands control to the next item
         * in the flow.
         */
        void done() {
            events.add("done " + name);
            finish();
        }
    }

    @Test
    public void stepsRunOneAfterAnotherAndFinishOnce() {
        Step a = new Step("a");
        Step b = new Step("b");
        // The null passed between a and b must be skipped, because the expected events go straight
        // from "done a" to "do b".
        FlowList flow = new FlowList().then(a).then(null).then(b).register(new FlowList.FlowListenerAdapter() {
            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        flow.start();
        // A second start() must not run a again: the events still hold a single "do a".
        flow.start();
        assertEquals(List.of("do a"), events);

        a.done();
        assertEquals(List.of("do a", "done a", "do b"), events);

        b.done();
        assertEquals(List.of("do a", "done a", "do b", "done b", "finish"), events);
    }
}
