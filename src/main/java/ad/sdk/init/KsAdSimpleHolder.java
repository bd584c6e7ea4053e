/*
 * Initializes the Kuaishou ad SDK once, using an id from preferences or a built-in fallback that,
 * unlike in KsAdHolder, is not written back. ICCID and MAC reads are disabled and debug is on.
 * With no catch, an exception reaches the caller and the flag stays false.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

/**
 * 快手广告初始化管理类
 */
public class KsAdSimpleHolder {

	private static boolean initialized = false;

	public static void init(final Context context){
		if(!initialized){
			//先从sp 取
			String appId = SPHelperTemp.getInstance().getString("sp_key_ks_appid", "");
			if(TextUtils.isEmpty(appId)){
				//sp没有则使用内置appId
				appId = "YOUR_KS_APP_ID";
			}
			LOG.I("KuaiShouAdManagerHolder", "appId = "+appId);
			KsAdSDK.init(context, new SdkConfig.Builder()
					.appId(appId)
					.showNotification(true)
					.canReadICCID(false)
					.canReadMacAddress(false)
					.debug(true)
					.build());
			initialized = true;
		}
	}
}
