package app.broadcast;

import android.content.Intent;

import com.torbedor.iReader.idea.ActionManager;

/**
 * Reports a user's key action (6: a placed book went onto the shelf) as a local broadcast.
 */
public class ActionReporter {

    public static final String ACTION_KEY_ACTION = "action_key_action_report";

    public static void report(int actionCode) {
        ActionManager.sendBroadcast(new Intent(ACTION_KEY_ACTION).putExtra("action", actionCode));
    }
}
