package com.torbedor.iReader.read.ui;

import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * A screen that is not in this build; other code only asks whether an activity is one.
 */
public class ActivityBookBrowserNotebook extends ActivityBase {
}
