package app.toast

import android.widget.Toast

import com.torbedor.iReader.app.APP

object ToastUtil {
    @JvmStatic fun showToastMessage(message: CharSequence) =  Toast.makeText(APP.getAppContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * i is a string resource ID, not text.
     */
    @JvmStatic fun showToast(i: Int) =  Toast.makeText(APP.getAppContext(), i, Toast.LENGTH_SHORT).show()

}
