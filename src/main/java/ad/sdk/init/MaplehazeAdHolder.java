/*
 * Makes sure a Maplehaze app id is in preferences, storing the built-in id under
 * sp_key_fenglan_appid when none is there. It then calls MaplehazeSDK.init with only the context.
 * Runs once; a Throwable is logged and keeps the flag false.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.maplehaze.adsdk.MaplehazeSDK;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

/**
 * 枫蓝广告初始化管理类
 */
public class MaplehazeAdHolder {

	private static boolean initialized = false;

	public static void init(final Context context) {
		try {
			if (!initialized) {
				//先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_fenglan_appid", "");
				LOG.I("MaplehazeSDKManagerHolder appId 从sp取出:","appId = "  + appId);
				if(TextUtils.isEmpty(appId)){
					//sp没有则存入内置appId
					appId = "YOUR_MAPLEHAZE_APP_ID";
					if(!TextUtils.isEmpty(appId)){
						SPHelperTemp.getInstance().setString("sp_key_fenglan_appid", appId);
						LOG.I("MaplehazeSDKManagerHolder appId 存入sp:","appId = "+appId);
					}
				}
				MaplehazeSDK.init(context);
				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("MaplehazeSDKManagerHolder 初始化异常：", e);
		}
	}
}
