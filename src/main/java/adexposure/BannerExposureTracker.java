/*
 * Banner tracker whose reset sets the inherited exposureDuration back to zero and restores the
 * inherited exposureRatio to 0.5.
 */
package adexposure;

import com.alimm.tanx.core.ad.view.TanxAdView;

/**
 * 横幅曝光率
 */
public class BannerExposureTracker extends BaseExposureTracker {

    public BannerExposureTracker(TanxAdView adView, TrackerCallback callback, int adStyleType) {
        super(adView, callback, adStyleType);
    }

    @Override
    public void reset() {
        exposureDuration = 0L;
        exposureRatio = 0.5f;
    }
}
