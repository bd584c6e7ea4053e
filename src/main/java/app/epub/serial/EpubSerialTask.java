/*
 * Gives serialization tasks a common base that calls each BaseTask lifecycle callback first and
 * then logs it under the SERIALIZEDEPUB tag with the task's key. Subclasses supply the key and a
 * task type. fail stops the task, then reports a failed finish carrying a JSON description.
 */
package app.epub.serial;

import com.torbedor.iReader.tools.LOG;

import fc.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EpubSerialTask extends BaseTask {
    @Override
    public void onFinish(boolean result, Object objKey) {
        super.onFinish(result, objKey);
        // Success is logged at debug level and failure at error level.
        if (result) {
            LOG.D("SERIALIZEDEPUB", "finish task " + toString() + " success ,taskKey=" + getTaskKey());
        } else {
            LOG.E("SERIALIZEDEPUB", "finish task " + toString() + " fail ,taskKey=" + getTaskKey());
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        LOG.E("SERIALIZEDEPUB", "cancel task " + toString() + ", taskKey=" + getTaskKey());
    }

    @Override
    public void onExecute() {
        super.onExecute();
        LOG.D("SERIALIZEDEPUB", "execute task " + toString() + ", taskKey=" + getTaskKey());
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.E("SERIALIZEDEPUB", "pause task " + toString() + " ,taskKey=" + getTaskKey());
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.D("SERIALIZEDEPUB", "resume task " + toString() + " ,taskKey=" + getTaskKey());
    }

    @Override
    public String toString() {
        // The class's simple name plus the identity-style hash in hex, which tells apart instances
        // of the same subclass in logs.
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }

    @Override
    public EpubSerialTask clone() throws CloneNotSupportedException {
        // Narrows the return type so callers get an EpubSerialTask without casting.
        return (EpubSerialTask) super.clone();
    }

    /**
     * 生成任务key
     */
    public abstract String getTaskKey();

    public abstract int getTaskType();

    public void fail(Object reason) {
        // The task is stopped before the failure is reported through onFinish.
        stop();
        JSONObject obj = new JSONObject();
        try {
            obj.put("task", EpubSerialTask.this.toString());
            obj.put("taskKey", getTaskKey());
            obj.put("reason", reason);
        } catch (JSONException e) {
            LOG.e(e);
        }
        // The JSON object is passed as objKey, so onFinish takes its failure branch and logs an
        // error.
        onFinish(false, obj);
    }


}
