/*
 * Stand-in for a part of the Android host that Robolectric leaves out: Robolectric does not
 * create a service that an activity binds to. This creates the app's BluetoothLeService, as
 * Android would on bindService, and hands its binder to the ServiceConnection.
 */
package com.welvirix.gapa.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.welvirix.gapa.bluetooth.BluetoothLeService;

import org.robolectric.Robolectric;

/**
 * Unlike Android, onBind runs here once, before any bindService.
 */
public class BoundServiceHost {

    public static void register(Application application) {
        Intent intent = new Intent(application, BluetoothLeService.class);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, intent).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, BluetoothLeService.class), service.onBind(intent));
    }
}
