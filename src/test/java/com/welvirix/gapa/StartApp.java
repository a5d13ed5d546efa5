package com.welvirix.gapa;

import android.app.Activity;
import android.widget.TextView;

import com.welvirix.gapa.ui.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: launches the app under Robolectric, taps Demo or
 * Connect (-Dgapa.button=demo|connect; Connect is answered by the amplifier stand-in), prints the
 * screen it reached and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Any value other than "connect", including a missing one, starts demo mode.
        String button = System.getProperty("gapa.button", "demo").toLowerCase();
        MainActivity main;
        if (button.equals("connect")) {
            // The amplifier is switched on first, so it is there when the app connects.
            AppDriver.amplifierOn();
            main = AppDriver.startConnected();
        } else {
            main = AppDriver.startDemo();
        }
        Activity screen = main;
        TextView status = screen.findViewById(R.id.tv_connect_status);
        System.out.println("Screen reached: " + screen.getClass().getName() + " (" + status.getText() + ")");
        // The path is relative to the working directory the tests run in.
        File png = new File("target/start-" + button + ".png");
        AppDriver.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
