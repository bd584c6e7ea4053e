/*
 * Initializes the TopOn ATSDK once, pairing an app id from preferences, or the persisted APP_ID
 * fallback, with the fixed APP_KEY. It then turns network log debugging off. A Throwable is logged
 * and leaves the flag false, so a later call retries.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

/**
 * TOPON_SDK初始化管理类
 */
public class TopOnAdHolder {

	private static boolean initialized = false;
	/**
	 * Used only when preferences hold no id, whereas APP_KEY is always used as it stands.
	 */
	private static final String APP_ID = "YOUR_TOPON_APP_ID";
	private static final String APP_KEY = "YOUR_TOPON_APP_KEY";

	public static void init(final Context context){
		try {
			if(!initialized){
				//先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_topon_appid", "");
				LOG.I("TopOnSdkManagerHolder appId 从sp取出:","appId = "  + appId);
				if(TextUtils.isEmpty(appId)){
					//sp没有则使用内置appId并存入sp
					appId = APP_ID;
					if(!TextUtils.isEmpty(appId)){
						SPHelperTemp.getInstance().setString("sp_key_topon_appid", appId);
						LOG.I("TopOnSdkManagerHolder appId 存入sp:","appId = "+appId);
					}
				}
				ATSDK.init(context, appId, APP_KEY);
				ATSDK.setNetworkLogDebug(false);
				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("TopOnSdkManagerHolder 初始化异常：", e);
		}
	}
}
