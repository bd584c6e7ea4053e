/*
 * Receives a view's window attach, detach, focus and visibility changes.
 */
package adexposure;

/**
 * 监听事件
 */
public interface ViewWindowListener {

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean focus);

    void onVisibilityChanged(boolean isVisibility);
}
