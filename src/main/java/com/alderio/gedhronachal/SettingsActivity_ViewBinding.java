/*
 * Connects SettingsActivity's four view fields to views found by id and clears them again on
 * unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, using the
 * field description in its message. unbind works once; a second call throws IllegalStateException.
 */
package com.alderio.gedhronachal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the root, so the whole window is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.primaryEt = Utils.findRequiredViewAsType(source, R.id.primary_et, "field 'primaryEt'", AppCompatEditText.class);
        target.alternate1Et = Utils.findRequiredViewAsType(source, R.id.alternate1_et, "field 'alternate1Et'", AppCompatEditText.class);
        target.alternate2Et = Utils.findRequiredViewAsType(source, R.id.alternate2_et, "field 'alternate2Et'", TextView.class);
        target.updateBtn = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'updateBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding keeps no reference to the activity.
        this.target = null;

        target.primaryEt = null;
        target.alternate1Et = null;
        target.alternate2Et = null;
        target.updateBtn = null;
    }
}
