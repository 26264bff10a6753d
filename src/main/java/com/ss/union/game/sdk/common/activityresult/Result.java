/*
 * Holds the outcome of a started activity: request code, result code and returned Intent, or a
 * failure cause instead.
 */
package com.ss.union.game.sdk.common.activityresult;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Result {
    @NonNull
    private final InlineActivityResult inlineResult;
    private final int requestCode, resultCode;
    @Nullable
    private final Intent data;
    @Nullable
    private Throwable cause;

    public Result(@NonNull InlineActivityResult inlineActivityResult, int requestCode, int resultCode, @Nullable Intent data) {
        this.inlineResult = inlineActivityResult;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Builds a failure result with zero codes and null data. Only this constructor sets cause, so
     * a non-null getCause() marks a failed request.
     */
    public Result(@NonNull InlineActivityResult inlineActivityResult, @Nullable Throwable cause) {
        this(inlineActivityResult, 0, 0, null);
        this.cause = cause;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Nullable
    public Intent getData() {
        return data;
    }

    @NonNull
    public InlineActivityResult getInlineActivityResult() {
        return inlineResult;
    }

    @Nullable
    public Throwable getCause() {
        return cause;
    }
}
