/*
 * Creates a separate BEvent channel that stores repair events locally and uploads them. The
 * constructor chooses a storage directory, and init builds an EventConfig for the realtime repair
 * topic with scene 5 and registers a RealtimeEventQueue under that config. The record methods then
 * wrap each event in an EventRecord and enqueue it through BEvent.post, and triggerUpload asks
 * BEvent to upload using the same config. If no directory can be resolved, init does not run, and
 * config and eventQueue stay null.
 */
package app.analytics;

import app.eventtopic.BEventTopics;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import app.behavior.EventRecord;
import app.behavior.RealtimeEventQueue;
import app.behavior.UploadListener;

import java.io.File;
import java.util.Map;

/**
 * 实时修复事件的本地缓存与上报
 */
public class RealtimeRepairReporter {

    private static final String REPAIR_DIR_NAME = ".mob_analysis_rtime_repair";
    private String logPath;
    private EventConfig config;
    private RealtimeEventQueue eventQueue;

    /**
     * Uses the ".analysis" folder in external app storage first. Any Throwable there, including a
     * null result from getExternalFilesDir, falls back to the cache directory. If the fallback
     * also throws, the constructor returns before creating the directory or calling init.
     */
    public RealtimeRepairReporter() {
        try {
            logPath = BEvent.getAppContext().getExternalFilesDir(".analysis").getPath() + File.separator + REPAIR_DIR_NAME;
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                logPath = BEvent.getAppContext().getCacheDir() + File.separator + REPAIR_DIR_NAME;
            } catch (Exception e2) {
                LOG.e(e2);
                return;
            }
        }
        FILE.createDir(logPath);
        init();
    }

    private void init() {
        // Builds a config with cache size 0 and delay 0. Its scene number 5 matches the scene
        // given to each EventRecord below. The listener only logs: onSuccess returns true and
        // onFail returns false.
        config = new EventConfig.Builder().setLogPath(logPath)
                .setCacheSize(0)
                .setDelayTime(0L)
                .setTopic(BEventTopics.TOPIC_REALTIME_REPAIR)
                .setScene(5)
                .setUploadListener(new UploadListener() {
                    @Override
                    public boolean onFail() {
                        LOG.d("realtime2 initParams UploadListener onFail");
                        return false;
                    }

                    @Override
                    public boolean onSuccess() {
                        LOG.d("realtime2 initParams UploadListener onSuccess");
                        return true;
                    }
                }).build();
        eventQueue = new RealtimeEventQueue(config);
        LOG.d("realtime2 " + "RealTimeRepairManager mEventQueue: " + eventQueue + " mConfig: " + config + " mLogPath: " + logPath);
        // Both registrations use this config object, which triggerUpload later passes back to
        // BEvent.trigUploadTimer.
        BEvent.addEventQueue(config, eventQueue);
        BEvent.addConfigs(config);
    }


    /**
     * Static accessor that the anonymous Runnables use to reach this instance's queue.
     */
    public static RealtimeEventQueue getEventQueue(RealtimeRepairReporter repairReporter) {
        return repairReporter.eventQueue;
    }

    /**
     * 保存异步修复的信息到本地缓存
     */
    public void recordEvent(final String eventName, final String param) {
        // The record is built and enqueued inside the posted Runnable, so this method returns
        // before the event reaches the queue. eventName and param are captured as final.
        BEvent.post(new Runnable() {
            @Override
            public void run() {
                EventRecord eventRecord = new EventRecord("", 5, eventName, param);
                RealtimeRepairReporter.getEventQueue(RealtimeRepairReporter.this).enqueue(eventRecord);
            }
        });
    }

    /**
     * 保存异步修复的信息到本地缓存
     */
    public void recordEventMap(final String eventName, final Map<String, String> param) {
        // Same as recordEvent, except the parameters are kept as a map in the record instead of a
        // string.
        BEvent.post(new Runnable() {
            @Override
            public void run() {
                EventRecord eventRecord = new EventRecord("", 5, eventName, param);
                RealtimeRepairReporter.getEventQueue(RealtimeRepairReporter.this).enqueue(eventRecord);
            }
        });
    }

    public void triggerUpload() {
        // Passes a delay of 0 and the config registered in init, so the request applies to this
        // reporter's topic.
        BEvent.trigUploadTimer(0L, 1, config);
    }
}
