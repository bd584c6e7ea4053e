package launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

/**
 * Starts the screens this app reaches by an Intent: in-app routes, web pages and the main page.
 */
public class ActivityLauncher {

    /**
     * Opens a route or URL given by the server.
     */
    public static void startActivityOrFragment(Activity activity, String target, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(activity, intent);
    }

    /**
     * Starts from the activity, or from the application in a new task when the activity is gone
     * or finishing; a target that no screen answers is logged.
     */
    public static void startActivity(Activity activity, Intent intent) {
        Context context = activity;
        if (activity == null || activity.isFinishing()) {
            context = APP.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.E("ActivityLauncher", "no screen for " + intent);
        }
    }
}
