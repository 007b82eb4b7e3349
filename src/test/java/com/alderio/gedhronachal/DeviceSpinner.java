package com.alderio.gedhronachal;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's spinner tells its listener at once on every setSelection; a device's tells it
 * once, at the next layout, of the selection then. This keeps the device's behaviour.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinner extends ShadowAbsSpinner {

    @RealObject
    AbsSpinner realObject;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Framework.class, realObject).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Framework {
        @Direct
        void setSelection(int position);
    }
}
