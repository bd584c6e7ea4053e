/*
 * Sends reward-video pre-load requests through an AdProxy obtained from ProxyFactory. Each request
 * packs the ad position, a pre-load flag and optionally an ad slot id into a Bundle keyed by
 * RewardVideoConstants. A lazily created singleton is the entry point, and replies are only
 * logged. When no proxy is available, the request is dropped without notice.
 */
package ad.sdk.init;

import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.AdProxy;
import com.torbedor.iReader.module.proxy.Proxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.LOG;

public class RewardVideoPreloader {
    private static RewardVideoPreloader instance;

    /**
     * Checks for null again inside the class lock, so a thread that waited for the lock reuses the
     * instance made by the thread before it.
     */
    public static RewardVideoPreloader getInstance() {
        if (instance == null) {
            synchronized (RewardVideoPreloader.class) {
                if (instance == null) {
                    instance = new RewardVideoPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * 激励视频预加载
     *
     * @param position 广告位置
     */
    public void preloadRewardVideo(String position) {
        LOG.D("GZGZ","performPreLoadRewardVideo "+ position);
        Proxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(RewardVideoConstants.keyAction, RewardVideoConstants.actionPreLoad);
            bundle.putString(RewardVideoConstants.keyPosition, position);
            bundle.putBoolean(RewardVideoConstants.keyPreLoad, true);
            // The callback only logs the reply Bundle, so callers get no result and learn nothing
            // about whether the pre-load succeeded.
            adProxy.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    LOG.D("GZGZ","onReply "+ bundle.toString());
                }
            });
        }
    }

    /**
     * 激励视频预加载
     *
     * @param position 广告位置
     * @param codeId   广告位ID
     */
    public void preloadRewardVideoWithCodeId(String position, String codeId) {
        LOG.D("GZGZ", "performPreLoadRewardVideo " + position);
        Proxy adProxy = ProxyFactory.createProxy(AdProxy.class);
        if (adProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(RewardVideoConstants.keyAction, RewardVideoConstants.actionPreLoad);
            bundle.putString(RewardVideoConstants.keyPosition, position);
            bundle.putBoolean(RewardVideoConstants.keyPreLoad, true);
            // Identical to preloadRewardVideo apart from this extra keyCodeId entry, which carries
            // the chosen slot id.
            bundle.putString(RewardVideoConstants.keyCodeId, codeId);
            adProxy.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    LOG.D("GZGZ", "onReply " + bundle.toString());
                }
            });
        }
    }

}
