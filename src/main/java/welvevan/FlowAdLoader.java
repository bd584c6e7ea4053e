/*
 * Loads feed ("flow") ads, tracing each request's invocation, outcome and elapsed time. When ad
 * info arrives, every bid from every seat has its template render URL extended with its
 * sub-material parameters. Each bid is then wrapped as a FlowBidItem and handed to the ad cache,
 * and the whole list is delivered to the request callback. Missing ad info, or a first seat with
 * no bids, yields a single onError instead. Cache outcomes are reported per bid but do not change
 * what the callback receives.
 */
package welvevan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alimm.tanx.core.ad.bean.AdInfo;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.SeatInfo;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import report.AdCacheReporter;
import report.FlowTraceReporter;
import common.AdCacheManager;
import common.LogUtil;
import request.AdRequestLoader.AdRequestCallback;
import loader.BaseAdLoader;
import cache.AdCacheCallback;
import aditem.AdItem;

public class FlowAdLoader extends BaseAdLoader {

    /**
     * Starts caching each bid independently, with the wifi flag taken from the slot. Each bid's
     * callback reports status 1 with the exception on failure and 0 on success. Any exception is
     * logged and swallowed, so a caching failure does not stop onAdInfoReceived from delivering
     * the list.
     */
    private void cacheBids(List<FlowBidItem> bidList, boolean cacheUnderWifi) {
        try {
            final List<FlowBidItem> list = new ArrayList<>();
            for (int i = 0; i < bidList.size(); i++) {
                list.add(bidList.get(i));
            }
            if (bidList == null || bidList.size() <= 0) {
                return;
            }
            for (int j = 0; j < bidList.size(); j++) {
                final FlowBidItem item = bidList.get(j);
                AdCacheManager.getInstance().cacheAd(item, cacheUnderWifi,
                        new AdCacheCallback() {

                            @Override
                            public void onCacheFailed(String msg, Exception error) {
                                AdCacheReporter.reportCacheResult(item, msg, 1, error);
                            }

                            @Override
                            public void onCacheSucceeded(String msg) {
                                AdCacheReporter.reportCacheResult(item, msg, 0, null);
                            }

                            @Override
                            public void onAdCached(AdItem adItem) {
                            }
                        });
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Appends the sub-material JSON object as a query string to the template render URL, changing
     * and returning the same BidInfo. For example, render URL "r" with sub-materials
     * {"a":1,"b":"x"} becomes "r?a=1&b=x", with pairs in the map's iteration order.
     */
    private BidInfo appendRenderParams(BidInfo bidInfo) {
        try {
            if (bidInfo.getTemplateConf() != null && !TextUtils.isEmpty(bidInfo.getTemplateConf().getRenderUrl())
                    && !TextUtils.isEmpty(bidInfo.getSubMaterials())) {
                String url = bidInfo.getTemplateConf().getRenderUrl();
                StringBuilder query = new StringBuilder("?");
                // A sub-material string that is not a JSON object throws, either while parsing or
                // at the Map cast; the exception is caught below and the URL stays unchanged.
                Map map = (Map) JSON.parse(bidInfo.getSubMaterials());
                if (map != null) {
                    Set<Map.Entry> entrySet = map.entrySet();
                    for (Map.Entry entry : entrySet) {
                        String key = (String) entry.getKey();
                        String value = String.valueOf(entry.getValue());
                        query.append(key);
                        query.append("=");
                        query.append(value);
                        query.append("&");
                    }
                    // An empty map leaves only "?", which has length 1, so nothing is appended;
                    // otherwise the trailing "&" is removed first.
                    if (query.toString().length() >= 2) {
                        String val = query.toString();
                        String substring = val.substring(val.length() - 1, val.length()).equals("&") ? val.substring(0, val.length() - 1) : val;

                        url = url + substring;
                        bidInfo.getTemplateConf().setRenderUrl(url);
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return bidInfo;
    }

    @Override
    public void loadAd(final TanxAdSlot slot, final AdRequestCallback callback) {
        // A timeout of 0 is passed straight to the base class, whose handling decides what it
        // means.
        loadAdWithTimeout(slot, callback, 0L);
    }

    @Override
    public void loadAdWithTimeout(final TanxAdSlot slot, final AdRequestCallback callback, long timeout) {
        // The start time is captured before the request, so each outcome reports the milliseconds
        // elapsed since invocation.
        final long startTime = System.currentTimeMillis();
        FlowTraceReporter.reportInvoke(slot.getPid(), "flow_request_invoke");
        // Wraps the caller's callback so that each outcome is traced first and then forwarded; a
        // null callback still gets tracing.
        super.loadAdWithTimeout(slot, new AdRequestCallback<FlowAdItem>() {
            @Override
            public void onError(TanxError error) {
                FlowTraceReporter.reportResult(slot, "flow_request_invoke", "error",
                        System.currentTimeMillis() - startTime);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(List<FlowAdItem> list) {
                FlowTraceReporter.reportResult(slot, "flow_request_invoke", "success",
                        System.currentTimeMillis() - startTime);
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onTimeOut() {
                FlowTraceReporter.reportResult(slot, "flow_request_invoke", "time_out",
                        System.currentTimeMillis() - startTime);
                if (callback != null) {
                    callback.onTimeOut();
                }
            }
        }, timeout);
    }

    @Override

    public String getFlowType() {
        // Used as the flow type of every FlowBidItem built in onAdInfoReceived.
        return "flow";
    }

    @Override

    public void onAdInfoReceived(AdInfo adInfo) {
        // Without a pending request callback the result is dropped, and no caching happens either.
        if (this.requestCallback == null) {
            return;
        }

        if (adInfo != null && adInfo.getSeatList() != null && adInfo.getSeatList().size() > 0) {
            List<SeatInfo> seatList = adInfo.getSeatList();
            boolean cacheEnable = false;
            // Only the first seat must have bids, but bids from all seats are collected below;
            // later seats with null or empty bid lists are skipped.
            if (seatList.get(0) != null && adInfo.getSeatList().get(0).getBidList() != null
                    && adInfo.getSeatList().get(0).getBidList().size() > 0) {

                List<FlowBidItem> bidList = new ArrayList<>();
                for (int i = 0; i < adInfo.getSeatList().size(); i++) {
                    List<BidInfo> bids = adInfo.getSeatList().get(i).getBidList();
                    if (bids != null && bids.size() > 0) {
                        for (BidInfo b : bids) {
                            bidList.add(new FlowBidItem(this.adSlot, appendRenderParams(b), adInfo.getRequestId(), getFlowType()));
                        }
                    }
                }
                // With a null slot, caching under wifi stays disabled (false).
                TanxAdSlot slot = this.adSlot;
                if (slot != null) {
                    cacheEnable = slot.isCacheUnderWifi();
                }
                // Caching is started before onSuccess is called, using the same list instance that
                // the callback receives.
                cacheBids(bidList, cacheEnable);
                this.requestCallback.onSuccess(bidList);

                return;
            }
        }
        // The request id is included when adInfo exists; a null adInfo gives an empty id.
        this.requestCallback.onError(new TanxError(adInfo != null ? adInfo.getRequestId() : "", "adInfo adCount is null"));
    }

    @Override

    public void onBidResult(AdInfo adInfo, boolean bidWin, int price) {

    }
}
