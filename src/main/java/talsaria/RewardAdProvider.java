/*
 * Supplies the reward-ad loader and presenter to the shared provider base, and checks a returned
 * bid list before it is used. checkRewardList reports problems only through the callback's
 * onError: for a null or empty list, for a first bid with no style id, or for any exception. When
 * the check passes it returns without calling the callback at all.
 */
package talsaria;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.request.TanxError;

import java.util.List;

import strings.StringBuilderUtil;
import rewarditem.RewardAdItem;
import presenter.AdPresenter;
import rewardloader.RewardAdLoader;
import tablescreen.BidItem;
import common.LogUtil;
import adlist.AdListHandler;
import loader.BaseAdLoader;
import aditem.AdItem;
import adprovider.BaseAdProvider;

public class RewardAdProvider extends BaseAdProvider {

    public RewardAdProvider(Context context) {
        super(context);
    }

    @Override
    public BaseAdLoader createLoader() {
        // Factory override; the base class decides when a loader is created.
        return new RewardAdLoader();
    }

    @Override
    public AdPresenter createPresenter(AdItem item) {
        // The cast assumes every item passed here is a RewardAdItem; any other AdItem throws
        // ClassCastException.
        return new RewardAdPresenter((RewardAdItem) item);
    }

    public void checkRewardList(List<BidItem> list, final AdListHandler.AdListCallback<BidItem> adCallback) {
        try {
            if(list == null || list.size() == 0) {
                if(adCallback != null) {
                    adCallback.onError(new TanxError("RewardPresenter返回广告list为空"));
                }
                return;
            }

            // Only the first bid is inspected; later entries are not checked.
            BidItem item = list.get(0);
            if(item.getBidInfo() != null) {
                if(item.getBidInfo().getTemplateConf() != null){
                    if(!TextUtils.isEmpty(item.getBidInfo().getTemplateConf().getPidStyleId())){
                        // A non-empty style id on the first bid is the single passing case, and it
                        // returns silently.
                        return;
                    }
                }
            }

            if(adCallback != null) {
                adCallback.onError(new TanxError("RewardPresenter返回广告getBidInfo||getTemplateConf||getPidStyleId为空"));
            }
        } catch (Exception e) {
            if(adCallback != null) {
                // The exception's stack trace text becomes the error message, so the callback sees
                // where the check failed.
                adCallback.onError(new TanxError(StringBuilderUtil.newBuilder("").append(LogUtil.getStackTraceString(e)).toString()));
            }
        }
    }
}
