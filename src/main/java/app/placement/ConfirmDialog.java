/*
 * Shows a two-button dialog over the given activity. Confirming finishes that activity, then
 * passes the detail JSON with the "tt" channel tag to PluginRely's JavaScript command. Cancelling
 * only closes the dialog.
 */
package app.placement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syhzx.qbFree.R;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * Asks a reader of another book whether to open the placed book; yes closes this reader and
 * opens that book.
 */
public class ConfirmDialog {

    public void show(final String detailJson, int bookId, final Activity activity) {
        // A missing or finishing activity cannot host the dialog, so the call does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.placement_confirm_message)
                .setPositiveButton(R.string.placement_confirm_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reader is closed before the command runs, so the book it opens
                        // replaces the reader.
                        activity.finish();
                        PluginRely.invokeJavascriptActionDoCommend(detailJson, FlowBidItem.INSTANCE.getChannelTag());
                    }
                })
                .setNegativeButton(R.string.placement_confirm_cancel, null)
                .show();
    }
}
