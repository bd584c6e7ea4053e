/*
 * Runnable that, when run, passes a click listener to b on the object returned by activity.n; the
 * listener calls a() on that object and then finishes the activity.
 */
package talsaria;

import android.view.View;

import com.alimm.tanx.ui.ad.express.table.screen.TableScreenPortraitActivity;

public class ShowCloseButtonTask implements Runnable {
    public final TableScreenPortraitActivity activity;

    public ShowCloseButtonTask(TableScreenPortraitActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.n(activity).b(activity.c(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.n(activity).a();
                // a() is called before finish(), so it runs while the activity is still alive.
                activity.finish();
            }
        });
    }
}
