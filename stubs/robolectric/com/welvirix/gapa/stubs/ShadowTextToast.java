/*
 * Stand-in for a part of the Android host that Robolectric leaves out: for apps that target SDK
 * 29 or lower, Android gives a text Toast its default view (the framework layout
 * transient_notification with the TextView android:id/message), which MainActivity.showToast
 * reads. Robolectric's own Toast has no view. Registered in robolectric.properties.
 */
package com.welvirix.gapa.stubs;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Adds the view at any target SDK; Android omits it from target 30.
        Toast toast = new Toast(context);
        int layout = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
        View view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
