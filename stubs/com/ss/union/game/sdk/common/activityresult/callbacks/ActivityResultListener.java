// Small working replacement for the inline-activity-result library the SDK carries under its own
// package: the listener of one result.
package com.ss.union.game.sdk.common.activityresult.callbacks;

import com.ss.union.game.sdk.common.activityresult.Result;

public interface ActivityResultListener {
    void onSuccess(Result result);

    void onFailed(Result result);
}
