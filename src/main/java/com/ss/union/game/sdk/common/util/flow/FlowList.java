/*
 * Runs a queue of FlowItem steps one at a time, in the order they were added with then. start
 * fires the listener's onStart and launches the head item. Each item is removed from the queue
 * before its doIt runs. The next item only starts when the list's onItemFinished is called for the
 * current one. When the queue is empty, onFinish fires.
 */
package com.ss.union.game.sdk.common.util.flow;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class FlowList {
    private List<FlowItem> items;
    private IFlowListener listener;
    private boolean started;

    public interface IFlowListener {
        void onItemFinish(FlowItem item);

        void onItemStart(FlowItem item);

        void onStart();

        void onFinish();
    }

    public static abstract class FlowListenerAdapter implements IFlowListener {
        public void onItemFinish(FlowItem item) {
        }

        public void onItemStart(FlowItem item) {
        }

        public void onStart() {
        }

        public void onFinish() {
        }
    }

    public FlowList() {
        this.items = new LinkedList();
        this.started = false;
    }

    /**
     * Null items are ignored. Each accepted item is handed this list through setFlowList before
     * being queued at the tail.
     */
    public FlowList then(FlowItem item) {
        if (item != null) {
            item.setFlowList(this);
            this.items.add(item);
        }
        return this;
    }

    public void start() {
        // The started flag is only set here and is never reset, so a second call does nothing and
        // isRunning stays true after onFinish.
        if (!this.started) {
            this.started = true;
            if (this.listener != null) {
                this.listener.onStart();
            }
            runNext();
        }
    }

    private void runNext() {
        if (this.items.size() > 0) {
            // Removing the head means each item runs at most once. If doIt reports completion
            // synchronously, runNext re-enters on the same call stack.
            FlowItem item = this.items.remove(0);
            Log.e("LG_LOGGER", "Flow Next " + item.toString());
            if (this.listener != null) {
                this.listener.onItemStart(item);
            }
            item.doIt();
            return;
        }
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    /**
     * Package-private completion hook. The listener sees onItemFinish before the next item is
     * started.
     */
    void onItemFinished(FlowItem item) {
        if (this.listener != null) {
            this.listener.onItemFinish(item);
        }
        runNext();
    }

    public boolean isRunning() {
        return this.started;
    }

    public FlowList register(IFlowListener listener) {
        this.listener = listener;
        return this;
    }
}
