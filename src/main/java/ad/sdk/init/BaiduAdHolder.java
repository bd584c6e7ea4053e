/*
 * Initializes the Baidu ad SDK once per process. It reads the app id from preferences, or falls
 * back to a built-in id and stores it, then builds and runs the SDK config. Finally it sets the
 * SDK's device-ID, location and app-list permissions. Any Throwable is logged and leaves the flag
 * unset, so a later call retries.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;
import privacy.DeviceIdentity;

/**
 * 百度SDK初始化管理类
 */
public class BaiduAdHolder {
	
	private static boolean initialized = false;
	
	public static void init(final Context context){
		try {
			if(!initialized){
				//先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_bd_appid", "");
				LOG.I("BDAdManagerHolder appId 从sp取出:","appId = "  + appId);
				if(TextUtils.isEmpty(appId)){
					//sp没有则使用内置appId并存入sp
					appId = "YOUR_BAIDU_APP_ID";
						if(!TextUtils.isEmpty(appId)){
							SPHelperTemp.getInstance().setString("sp_key_bd_appid", appId);
							LOG.I("BDAdManagerHolder appId 存入sp:","appId = "+appId);
					}
				}
				LOG.I("BDAdManagerHolder","appId = "+appId);
				new BDAdConfig.Builder()
				.setAppsid(appId)
				.build(context)
				.init();
				
				// 分别控制读取设备信息、地理位置、应用列表授权
				MobadsPermissionSettings.setPermissionReadDeviceID(DeviceIdentity.canReadDeviceInfo());
				// Location and the installed-app list are always denied; only the device-ID
				// permission follows DeviceIdentity.canReadDeviceInfo().
				MobadsPermissionSettings.setPermissionLocation(false);
				MobadsPermissionSettings.setPermissionAppList(false);

				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("BDAdManagerHolder 初始化异常：", e);
		}
	}
}
