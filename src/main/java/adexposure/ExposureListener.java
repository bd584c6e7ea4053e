/*
 * Adds show, remove, attach and detach events to TrackerCallback for VisibleDurationTracker.
 */
package adexposure;

/**
 * 信息流基类监听
 */
public interface ExposureListener extends TrackerCallback {
    void show();

    void remove();

    void attach();

    void detach();
}
