/*
 * A window built from a layout and a button that are looked up by resource name. show() wraps a
 * new instance in an OperationBuilder. The button click ends the app's process, and every back
 * press is answered with true.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Process;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

/**
 * The blocking window over the game: it can't be closed, and its only button exits the game.
 */
public class AntiAddictionFragment extends BaseFragment {

    /**
     * Each call creates a new instance. Nothing here stops a second window from being shown over
     * the first.
     */
    public static void show() {
        new OperationBuilder(new AntiAddictionFragment()).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected void initListener() {
        findViewById("lg_anti_addiction_exit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills the current process at once. Activities are not finished and no state is
                // saved first.
                Process.killProcess(Process.myPid());
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true for every back press, which leaves the exit button as the only way out.
        return true;
    }
}
