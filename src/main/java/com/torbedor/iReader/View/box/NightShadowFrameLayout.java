package com.torbedor.iReader.View.box;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout that the system bar code recognises as a night-shaded container.
 */
public class NightShadowFrameLayout extends FrameLayout {

    public NightShadowFrameLayout(Context context) {
        super(context);
    }
}
