/*
 * Measures how long a feed ad view stays on screen and passes exposure and window events to an
 * ExposureListener. onPreDraw starts a SystemClock.elapsedRealtime clock once the visible width
 * and height both exceed minRatio of the view's size. stopTiming ends the run when the view is
 * detached, unfocused, hidden or has an empty visible rect, and reports the elapsed milliseconds
 * through onDuration. resetPending allows one report per run and is set again when visibility or
 * focus comes back. onVisible and onInvisible toggle exposed so that show and remove are not
 * repeated.
 */
package adexposure;

import android.os.SystemClock;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.orange.bean.FeedMonitorBean;
import com.alimm.tanx.core.orange.bean.OrangeBean;
import com.alimm.tanx.core.orange.bean.OrangeUtBean;
import e3.OrangeConfigManager;
import j3.AdUtils;

/**
 * 信息流视图定位
 */
public class VisibleDurationTracker  extends BaseExposureTracker {
    public ExposureListener listener;
    private long startTime;
    private long visibleDuration;
    public boolean exposed = false;
    /**
     * True while a report may still be sent; cleared after one onDuration call and set again when
     * visibility or focus returns.
     */
    private boolean resetPending = true;
    private int lastWidth;
    private int lastHeight;
    /**
     * Share of each dimension that must be visible before timing starts; with 0.2, a 500px tall
     * view needs more than 100px visible.
     */
    private float minRatio = 0.2f;

    /**
     * Passes style type 2 to the base and replaces the 0.2 minRatio with the remote feed monitor
     * value only when bean, ut and feedMonitor are all non-null.
     */
    public VisibleDurationTracker(TanxAdView adView, ExposureListener listener) {
        super(adView, listener, 2);
        this.listener = listener;
        OrangeBean bean = OrangeConfigManager.getInstance().getOrangeBean();
        if (bean != null) {
            OrangeUtBean ut = bean.ut;
            if (ut != null) {
                FeedMonitorBean feedMonitor = ut.feedMonitor;
                if (feedMonitor != null) {
                    minRatio = feedMonitor.getMinRatio();
                }
            }
        }
    }

    private void stopTiming() {
        if (!AdUtils.isMonitorEnabled()) {
            return;
        }
        // The view can still be seen, so the run keeps going.
        if (attached && windowFocused && visible && visibleRect.width() > 0 && visibleRect.height() > 0) {
            return;
        }
        // A startTime of 0 means no run is in progress; a start at 10000 ms and a stop at 13500 ms
        // report 3500.
        if (startTime != 0 && resetPending) {
            resetPending = false;
            visibleDuration = (SystemClock.elapsedRealtime() - startTime);
            startTime = 0;
            listener.onDuration(visibleDuration);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibility) {
        super.onVisibilityChanged(isVisibility);
        if (isVisibility) {
            // Visibility came back, so the next stop may report again.
            resetPending = true;
        } else {
            stopTiming();
        }
    }

    @Override
    public void updateDuration(long duration) {
        super.updateDuration(duration);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Needs attached, focused and visible; exposed stops show from firing twice for one
        // exposure.
        if (attached && windowFocused && visible && !exposed) {
            listener.show();
            exposed = true;
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Calls remove only if show was fired for this exposure.
        if (attached && exposed) {
            listener.remove();
            exposed = false;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.attach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears exposed without calling remove, so after a reattach the next onVisible can fire
        // show again.
        stopTiming();
        exposed = false;
        listener.detach();
    }

    @Override
    public boolean onPreDraw() {
        // Keeps the first startTime of a run; with minRatio 0.2, a 300x500 view needs more than
        // 60px wide and 100px tall in view.
        boolean result = super.onPreDraw();
        // start timing once enough of the view is on screen
        if (Math.abs(visibleRect.height()) > (minRatio * trackedView.getHeight()) && Math.abs(visibleRect.width()) > (minRatio * trackedView.getWidth()) && startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        lastWidth = trackedView.getWidth();
        lastHeight = trackedView.getHeight();
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            // Focus came back, so the next stop may report again.
            resetPending = true;
        } else {
            stopTiming();
        }
    }
}
