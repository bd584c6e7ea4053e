/*
 * A FrameLayout holding one indeterminate ProgressBar, centred by its layout params. The bar
 * starts hidden, and startLoading and stopLoading only switch its visibility.
 */
package com.torbedor.iReader.ui.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-size layout with a spinner in its middle.
 */
public class LoadingLayout extends FrameLayout {

    private final ProgressBar mProgress;

    public LoadingLayout(Context context) {
        super(context);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        // GONE rather than INVISIBLE, so the hidden bar is left out of measuring and layout.
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mProgress.setVisibility(View.GONE);
    }
}
