// Stand-in for the game engine's JavaScript bridge: it logs each script handed to the JavaScript
// side and keeps them, in order, so a run can read what the game received.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Cocos2dxJavascriptJavaBridge {
    public static final BlockingQueue<String> evaluated = new LinkedBlockingQueue<>();

    /**
     * Queues the script; nothing runs it.
     */
    public static int evalString(String script) {
        Log.i("JavaScript", script);
        evaluated.add(script);
        return 0;
    }
}
