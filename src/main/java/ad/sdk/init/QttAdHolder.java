/*
 * Initializes the AiClkAdManager SDK once, first making sure an app id is stored under
 * sp_key_qtt_appid and persisting a built-in id if none is there. The init call receives the
 * context and the literal "1.2.4". A Throwable is logged and keeps the flag false.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.telrono.advlib.api.AiClkAdManager;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

/**
 * 趣头条广告初始化管理类
 */
public class QttAdHolder {

	private static boolean initialized = false;

	public static void init(final Context context){
		try {
			if(!initialized){
				//先从sp 取
				String appId = SPHelperTemp.getInstance().getString("sp_key_qtt_appid", "");
				LOG.I("QttAdManagerHolder appId 从sp取出:","appId = "  + appId);
				if(TextUtils.isEmpty(appId)){
					//sp没有则存入内置appId
					appId = "YOUR_QTT_APP_ID";
					if(!TextUtils.isEmpty(appId)){
						SPHelperTemp.getInstance().setString("sp_key_qtt_appid", appId);
						LOG.I("QttAdManagerHolder appId 存入sp:","appId = "+appId);
					}
				}
				AiClkAdManager.getInstance().init(context,"1.2.4");
				initialized = true;
			}
		} catch (Throwable e) {
			LOG.e("QttAdManagerHolder 初始化异常：", e);
		}
	}
}
