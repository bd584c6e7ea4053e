/*
 * Web view callback that only logs close and skip notifications under a fixed tag; the controller
 * passed to the constructor is not kept.
 */
package talsaria;

import webview.WebViewHandler;
import tablescreen.TableScreenController;
import common.LogUtil;

public class TableScreenWebCallback implements WebViewHandler.WebViewCallback {
    private static final String TAG = "TableScreenWebViewUtil";

    public TableScreenWebCallback(TableScreenController controller) {
    }


    @Override
    public void onClose() {
        LogUtil.debug(TAG, "RewardVideo.notifyClose");
    }

    @Override
    public void onAdSkip(boolean skip) {
        LogUtil.debug(TAG, "RewardVideo.notifyAdSkip:" + skip);
    }
}
