package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The start command: launches AppActivity, runs the loopers until the SDK reports init, and prints what the game's JavaScript side received. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameStarter.start();
        String js;
        do {
            // Waits at most 10 seconds for each message; a timeout gives null and ends the loop,
            // as does a message containing "sdkInit".
            js = Cocos2dxJavascriptJavaBridge.evaluated.poll(10, TimeUnit.SECONDS);
            System.out.println("JavaScript received: " + js);
        } while (js != null && !js.contains("\"sdkInit\""));
    }
}
