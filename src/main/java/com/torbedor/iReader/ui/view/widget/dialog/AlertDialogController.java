/*
 * Builds and shows a fresh AlertDialog on each showDialog call and turns the user's answer into
 * one listener event. The positive button sends 11. The negative button and a cancel, such as the
 * back key, send 12. Buttons dismiss rather than cancel, so one dialog reports one event.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm/cancel dialog whose answer goes to an IDefaultFooterListener.
 */
public class AlertDialogController {

    public static final int EVENT_CONFIRM = 11;
    public static final int EVENT_CANCEL = 12;

    /**
     * Read only when an answer arrives, so a listener set after showDialog still gets it. With
     * none set, the answer is dropped.
     */
    private IDefaultFooterListener listener;

    public void setListenerResult(IDefaultFooterListener listener) {
        this.listener = listener;
    }

    public void showDialog(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(EVENT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(EVENT_CANCEL);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(EVENT_CANCEL);
                    }
                })
                .show();
    }

    private void answer(int type) {
        if (listener != null) {
            listener.onEvent(type, null);
        }
    }
}
