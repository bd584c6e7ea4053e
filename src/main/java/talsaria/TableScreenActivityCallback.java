/*
 * Receives table-screen controller events for one portrait activity and forwards them to it.
 * Closing finishes the activity, draw results and web errors are reported or logged, and readiness
 * posts UI work and records a timestamp. A failed draw and a web error both end in the activity's
 * static j call.
 */
package talsaria;

import android.view.View;

import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.ui.ad.express.table.screen.TableScreenPortraitActivity;

import tablescreen.TableScreenController;
import report.UtErrorReporter;
import report.UtReporter;
import common.LogUtil;

public class TableScreenActivityCallback implements TableScreenController.TableScreenCallback {
    public final TableScreenPortraitActivity activity;

    public TableScreenActivityCallback(TableScreenPortraitActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClose() {
        TableScreenPortraitActivity.g(activity);
        activity.finish();
    }

    @Override
    public void onViewDrawn(boolean drawn) {
        if(drawn) {
            LogUtil.debug("utLog", "utViewDraw");
            // The second argument records the draw outcome: 1 when drawn, 0 otherwise, with the
            // same first argument in both cases.
            UtReporter.reportViewDraw(TableScreenPortraitActivity.m(activity), 1);
        } else {
            UtReporter.reportViewDraw(TableScreenPortraitActivity.m(activity), 0);

            // activity.N makes sure repeated draw failures report CRASH_H5_ERROR only once per
            // activity instance.
            if(!activity.N) {
                UtErrorReporter.reportError(TableScreenPortraitActivity.m(activity), UtErrorCode.CRASH_H5_ERROR);
                activity.N = true;
            }

            TableScreenPortraitActivity.j(activity);
        }
    }

    @Override
    public void onReady() {
        // The work is posted rather than run here, so it runs later on that object's queue; n is
        // null-checked and c() must be true before a() is called.
        TableScreenPortraitActivity.o(activity).post(new Runnable() {
            @Override
            public void run() {
                if(activity.n(activity) != null && activity.n(activity).c()) {
                    activity.n(activity).a();
                }
                activity.o(activity).setVisibility(View.GONE);
            }
        });

        // The timestamp is taken when onReady is called, not when the posted work runs.
        TableScreenPortraitActivity.e(activity, System.currentTimeMillis());
    }

    @Override
    public void onWebError(int code, String msg) {
        LogUtil.error(TableScreenPortraitActivity.k(activity), "webError: cmd :" + code + " msg:" + msg);

        TableScreenPortraitActivity.j(activity);
    }

    /**
     * Skip state changes have no effect here.
     */
    @Override
    public void onSkipChanged(boolean canSkip) {

    }
}
