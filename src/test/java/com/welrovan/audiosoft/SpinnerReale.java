/*
 * Shadows AbsSpinner so that setSelection runs the framework's own method instead of Robolectric's
 * version, leaving the selection callbacks to Android's layout pass.
 */
package com.welrovan.audiosoft;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own AbsSpinner shadow calls the listener inside setSelection, on top of the
 * selection that Android reports at layout. This one keeps Android's behaviour: one callback per
 * change, as the edit screen's branch and recipient lists expect.
 */
@Implements(AbsSpinner.class)
public class SpinnerReale extends ShadowAdapterView<android.widget.SpinnerAdapter> {

    /**
     * The spinner instance this shadow stands for, injected by Robolectric.
     */
    @RealObject
    private AbsSpinner reale;

    @Implementation
    protected void setSelection(int position) {
        // @Direct calls the real AbsSpinner.setSelection instead of coming back through this
        // shadow, which avoids both the extra callback and a loop into this method.
        reflector(AbsSpinnerReflector.class, reale).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
