/*
 * Callback that receives a map of report parameters and a measured duration.
 */
package adexposure;

import java.util.Map;

/**
 * 定位曝光率回调
 */
public interface TrackerCallback {
    void reportParams(Map<String, Object> reportMap);

    void onDuration(long duration);
}
