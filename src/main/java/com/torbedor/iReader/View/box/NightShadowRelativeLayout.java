package com.torbedor.iReader.View.box;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that the system bar code recognises as a night-shaded container.
 */
public class NightShadowRelativeLayout extends RelativeLayout {

    public NightShadowRelativeLayout(Context context) {
        super(context);
    }
}
