/*
 * Stores an SSP app id in preferences under sp_key_zy_appid, using the built-in id when the key is
 * empty. It then sets the initialized flag so later calls skip the work. A Throwable is logged and
 * leaves the flag false.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

public class SspAdHolder {
	
 private static boolean initialized = false;
	
	public static void init(final Context context){
		try {
			if(!initialized){
				//先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_zy_appid", "");
				LOG.I("SSPSdkManagerHolder appId 从sp取出:","appId = "  + appId);
				if(TextUtils.isEmpty(appId)){
					//sp没有则存入内置appId
					appId = "YOUR_SSP_APP_ID";
					if(!TextUtils.isEmpty(appId)){
						SPHelperTemp.getInstance().setString("sp_key_zy_appid", appId);
						LOG.I("SSPSdkManagerHolder appId 存入sp:","appId = "+appId);
					}
				}
				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("SSPSdkManagerHolder 初始化异常：", e);
		}
		
	}
}
