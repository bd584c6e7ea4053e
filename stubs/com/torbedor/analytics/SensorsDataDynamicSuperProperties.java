package com.torbedor.analytics;

import org.json.JSONObject;

/**
 * Part of the stand-in for the analytics SDK (see SensorsDataAPI): properties worked out anew
 * for each event.
 */
public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
