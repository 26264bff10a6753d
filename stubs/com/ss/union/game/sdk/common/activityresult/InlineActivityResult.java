// Small working replacement for the inline-activity-result library the SDK carries under its own
// package: starts an Intent for a result from an activity through a headless fragment and hands
// the Result to the listener (RESULT_OK to onSuccess, anything else or a failed start to onFailed).
package com.ss.union.game.sdk.common.activityresult;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.common.activityresult.callbacks.ActivityResultListener;

public class InlineActivityResult {
    private static final int REQUEST_CODE = 24;

    public static void startForResult(Activity activity, Intent intent, ActivityResultListener listener) {
        InlineActivityResult inline = new InlineActivityResult();
        ResultFragment fragment = new ResultFragment();
        fragment.inline = inline;
        fragment.intent = intent;
        fragment.listener = listener;
        try {
            activity.getFragmentManager().beginTransaction().add(fragment, "inline_activity_result").commitNowAllowingStateLoss();
        } catch (Throwable e) {
            listener.onFailed(new Result(inline, e));
        }
    }

    public static class ResultFragment extends Fragment {
        private InlineActivityResult inline;
        private Intent intent;
        private ActivityResultListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Throwable e) {
                finish(new Result(inline, e));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish(new Result(inline, requestCode, resultCode, data));
        }

        private void finish(Result result) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (result.getCause() == null && result.getResultCode() == Activity.RESULT_OK) {
                listener.onSuccess(result);
            } else {
                listener.onFailed(result);
            }
        }
    }
}
