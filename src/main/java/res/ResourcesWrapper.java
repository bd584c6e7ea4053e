package res;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.torbedor.iReader.tools.Util;

import hook.ReflectUtil;

/**
 * The app's own Resources over the original assets.
 */
public class ResourcesWrapper extends Resources {

    private final AssetManager mOriginalAssets;

    public ResourcesWrapper(Resources original) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
        mOriginalAssets = original.getAssets();
        // Drawables named by class are loaded the way the original loads them.
        Object classLoader = Util.getField(original, "mClassLoader");
        if (classLoader != null) {
            ReflectUtil.setField(this, "mClassLoader", classLoader);
        }
    }

    public AssetManager getOriginalAssets() {
        return mOriginalAssets;
    }
}
