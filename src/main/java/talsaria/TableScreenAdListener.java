/*
 * Ad event listener for the portrait table-screen activity. Clicks are only logged, while a show
 * event is cast to a reward item and forwarded to the y listener on the object returned by
 * activity.b, when both exist.
 */
package talsaria;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.ui.ad.express.table.screen.TableScreenPortraitActivity;

import rewarditem.RewardAdItem;
import listener.AdEventListener;
import common.LogUtil;
import aditem.AdItem;

public class TableScreenAdListener implements AdEventListener {
    public final TableScreenPortraitActivity activity;

    public TableScreenAdListener(TableScreenPortraitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClicked(TanxAdView adView, AdItem adItem) {
        final RewardAdItem uiAdItem = (RewardAdItem) adItem;
        LogUtil.debug(activity.k(activity), "onAdClicked");
    }

    @Override
    public void onAdShow(AdItem uiAdItem) {
        // The cast assumes reward items; any other item throws ClassCastException before the null
        // checks run.
        final RewardAdItem adItem = (RewardAdItem) uiAdItem;
        LogUtil.debug(activity.k(activity), "");
        if(activity.b(activity) != null && activity.b(activity).y != null) {
            activity.b(activity).y.onAdShow(adItem);
        }
    }
}
