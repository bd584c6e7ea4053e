/*
 * Defines broadcast action names and builds an IntentFilter that matches any of the actions passed
 * in.
 */
package app.broadcast

import android.content.IntentFilter

import com.torbedor.iReader.reject.VersionCode

object ActionFilters {
    @VersionCode(7415000)
    const val vipBuySuccessAction = "action_vip_buy_success"
    @VersionCode(7414900)
    const val readHistoryInfoChangeAction = "action_read_history_info_change"

    fun createFilter(vararg action: String): IntentFilter = IntentFilter().apply {
        // With no arguments the filter gets no actions, so it matches no intent.
        if (!action.isEmpty()) for (s in action) addAction(s)
    }

}
