// Stand-in for the game engine's activity (the engine is not in this repo): it gives the game
// layer its FrameLayout and one GL thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * A daemon executor here, not the engine's render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
