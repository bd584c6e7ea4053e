/*
 * Starts the MobAdManager ad SDK with an app id from preferences and reports the outcome only
 * through log lines. It keeps no initialized flag, so every call runs init again.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

public class OppoAdInit {
    public static void init(Context context) {
        //先从sp 取
        String appId = SPHelperTemp.getInstance().getString("sp_key_oppo_appid", "YOUR_OPPO_APP_ID");
        // getString is given a non-empty default here, unlike in the other holders, so this second
        // fallback id applies only when an empty value comes back.
        if(TextUtils.isEmpty(appId)){
            //sp中为空则使用内置appId
            appId = "YOUR_OPPO_DEFAULT_APP_ID";
        }
        try {
            InitParams params = new InitParams.Builder().setDebug(false).build();
            MobAdManager.getInstance().init(context, appId, params, new IInitListener() {

                @Override
                public void onSuccess() {
                    LOG.I("MobAdManager_init", "onSuccess");
                }

                @Override
                public void onFailed(String msg) {
                    LOG.I("MobAdManager_init", "onFailed: " + msg);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
