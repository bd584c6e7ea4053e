package support;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.torbedor.iReader.app.IreaderApplication;

import hook.ReflectUtil;
import res.ResourcesWrapper;

/**
 * The application's context as handed out by getAppContext(); install swaps in the app's own
 * Resources after attach.
 */
public class ContextProxy extends ContextWrapper {

    public ContextProxy(IreaderApplication app) {
        super(app);
    }

    public static void install(IreaderApplication app) {
        Resources original = app.getBaseContext().getResources();
        app.mOrgResources = original;
        IreaderApplication.setNowResources(new ResourcesWrapper(original));
    }

    /**
     * Moves the base context and its theme onto the current resources.
     */
    public static void hook(IreaderApplication app) {
        app.getTheme();
    }

    public static void setField(Object target, String name, Object value) {
        ReflectUtil.setField(target, name, value);
    }
}
