/*
 * Finds the scene dialog's four views by id in the inflated layout and assigns them to the
 * dialog's fields. unbind sets those fields back to null, and calling it a second time throws
 * IllegalStateException.
 */
package com.welvirix.gapa.ui.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class SceneDialogFragment_ViewBinding implements Unbinder {
    private SceneDialogFragment target;

    @UiThread
    public SceneDialogFragment_ViewBinding(SceneDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and
        // the quoted field name appears in that error message.
        target.sceneList = Utils.findRequiredViewAsType(source, R.id.rv_scene_list, "field 'sceneList'", RecyclerView.class);
        target.load = Utils.findRequiredViewAsType(source, R.id.btn_scene_load, "field 'load'", Button.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.btn_scene_save, "field 'save'", Button.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.btn_scene_delete, "field 'delete'", Button.class);
    }

    @Override
    public void unbind() {
        SceneDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sceneList = null;
        target.load = null;
        target.save = null;
        target.delete = null;
    }
}
