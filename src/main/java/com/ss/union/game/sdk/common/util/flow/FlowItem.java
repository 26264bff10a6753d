package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a FlowList: doIt() does the work and finish() lets the list go on.
 */
public abstract class FlowItem {
    private FlowList flowList;

    void setFlowList(FlowList flowList) {
        this.flowList = flowList;
    }

    public abstract void doIt();

    /**
     * Without an attached list this does nothing. Call it after doIt's work is done.
     */
    protected void finish() {
        if (flowList != null) {
            flowList.onItemFinished(this);
        }
    }
}
