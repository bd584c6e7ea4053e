package app.toast

import android.widget.Toast

import com.torbedor.iReader.app.APP

object ToastUtil {
    @JvmStatic fun showToastMessage(message: CharSequence) =  Toast.makeText(APP.getAppContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * resId is a string resource ID, not text.
     */
    @JvmStatic fun showToast(resId: Int) =  Toast.makeText(APP.getAppContext(), resId, Toast.LENGTH_SHORT).show()

}
