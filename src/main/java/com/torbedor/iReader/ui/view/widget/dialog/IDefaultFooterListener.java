package com.torbedor.iReader.ui.view.widget.dialog;

public interface IDefaultFooterListener {
    /**
     * type 11 is the confirm button, 12 the cancel button (or the dialog cancelled).
     */
    void onEvent(int type, Object msg);
}
