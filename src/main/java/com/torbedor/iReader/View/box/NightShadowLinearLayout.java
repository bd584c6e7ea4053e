package com.torbedor.iReader.View.box;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout that the system bar code recognises as a night-shaded container.
 */
public class NightShadowLinearLayout extends LinearLayout {

    public NightShadowLinearLayout(Context context) {
        super(context);
    }
}
