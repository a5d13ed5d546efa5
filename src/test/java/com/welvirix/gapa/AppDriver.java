package com.welvirix.gapa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvirix.gapa.stubs.AmplifierStandIn;
import com.welvirix.gapa.stubs.BoundServiceHost;
import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a user and Android do: launcher intent, taps, and the main looper.
 */
public final class AppDriver {

    /** The controller of the MainActivity the last tap on a splash button started. */
    private static ActivityController<MainActivity> mainController;

    /**
     * This is a holder of static helpers and is never instantiated.
     */
    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Switching off clears both providers as well as the overall setting, so every location check
     * the app makes sees the same answer.
     */
    public static void setLocation(boolean granted, boolean switchedOn) {
        if (granted) {
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(switchedOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, switchedOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, switchedOn);
    }

    /** Launches the app's launcher activity from the manifest. */
    public static SplashActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup takes the splash through create, start, resume and visible.
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Taps a splash button and starts the activity it asked for. */
    public static MainActivity tap(SplashActivity splash, int buttonId) {
        splash.findViewById(buttonId).performClick();
        // Idling first lets work posted by the click run before the started intent is read.
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the started intent, so MainActivity is built here from that
        // intent. Its controller is kept for closeMain, pauseAndResume and toBackground, which
        // need a prior splash tap.
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Posts made during create and resume run before the activity is handed back.
        idle();
        return mainController.get();
    }

    public static MainActivity startDemo() {
        // Location is granted and switched on before launch, so the app sees it from its first
        // check.
        setLocation(true, true);
        return tap(launch(), R.id.btn_initial_demo);
    }

    /** Taps Connect and waits until the amplifier's settings are read. */
    public static MainActivity startConnected() {
        setLocation(true, true);
        MainActivity main = tap(launch(), R.id.btn_initial_connect);
        TextView status = main.findViewById(R.id.tv_connect_status);
        // contentEquals is used because getText returns a CharSequence. This waits up to 10 s.
        waitUntil(() -> "CONNECTED".contentEquals(status.getText()));
        return main;
    }

    /** Switches Bluetooth on and the amplifier stand-in with it. */
    public static AmplifierStandIn amplifierOn() {
        BluetoothManager manager = (BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        BoundServiceHost.register(app());
        return AmplifierStandIn.install(app());
    }

    /** Closes the main screen as Android does, then lets pending time-outs run out. */
    public static void closeMain() {
        // The teardown follows Android's order. The clock then moves 1 s so posts delayed up to
        // that long run.
        mainController.pause().stop().destroy();
        later(1000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the send thread works meanwhile. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is wall-clock time, because the send thread runs in real time. idle() only
        // runs posts already due and does not move the looper clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep leaves the send thread time between passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Taps a view a user can reach: shown and enabled. */
    public static void tap(View view) {
        // isShown also checks every ancestor. performClick alone would fire on a hidden or
        // disabled view, a tap no user could make.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not tappable: " + view);
        }
        view.performClick();
        idle();
    }

    /** Sends MainActivity to the background and back, as Android does when the user returns. */
    public static void pauseAndResume() {
        mainController.pause().resume();
        idle();
    }

    /** Sends MainActivity to the background, as Android does when the user presses Home. */
    public static void toBackground() {
        // State is saved between pause and stop, in the order Android uses for Home.
        mainController.pause().saveInstanceState(new Bundle()).stop();
        idle();
    }

    /** Presses and releases the back key on the activity. */
    public static void pressBack(Activity activity) {
        // Both events are sent, since an activity handles back on the release of a key press it
        // saw go down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The dialog fragment shown under tag, or null. */
    public static DialogFragment dialog(MainActivity main, String tag) {
        // Returns null when no fragment has the tag. The cast throws if the fragment under the tag
        // is not a DialogFragment.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A view of the dialog fragment shown under tag. */
    public static <T extends View> T dialogView(MainActivity main, String tag, int id) {
        // The lookup goes through the dialog's window, because dialog views are not in the
        // activity's tree.
        return dialog(main, tag).getDialog().findViewById(id);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with its clock moved on, for delayed posts. */
    public static void later(long millis) {
        // Moves the looper clock by millis and runs every post that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger put down at (fromX, fromY) of the view, moved to (toX, toY) and lifted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // One down time for all three events makes them a single gesture.
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /** Drags a horizontal slider's thumb from where it is to the given progress. */
    public static void slide(SeekBar bar, int progress) {
        // The drag starts at the thumb's current place and at mid height, so the bar sees its
        // thumb dragged.
        drag(bar, thumbX(bar, bar.getProgress()), bar.getHeight() / 2f, thumbX(bar, progress), bar.getHeight() / 2f);
    }

    private static float thumbX(SeekBar bar, int progress) {
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The float division keeps fractions. With width 420, padding 10 and 10, max 200 and
        // progress 150: 10 + 400 * 150 / 200 = 310.
        return bar.getPaddingLeft() + track * progress / (float) bar.getMax();
    }

    /** Two quick taps at (x, y) of the view, then the clock past the double tap interval. */
    public static void doubleTap(View view, float x, float y) {
        for (int i = 0; i < 2; i++) {
            // Each tap gets its own down time and is a gesture of its own.
            long down = SystemClock.uptimeMillis();
            touch(view, down, MotionEvent.ACTION_DOWN, x, y);
            touch(view, down, MotionEvent.ACTION_UP, x, y);
            idle();
        }
        // The clock then moves 250 ms so posts delayed after the taps run.
        later(250);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched and must not be used after this.
        event.recycle();
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
