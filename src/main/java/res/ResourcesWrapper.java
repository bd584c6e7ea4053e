package res;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The app's own Resources over the original assets.
 */
public class ResourcesWrapper extends Resources {

    private final AssetManager mOriginalAssets;

    public ResourcesWrapper(Resources original) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
        mOriginalAssets = original.getAssets();
    }

    public AssetManager getOriginalAssets() {
        return mOriginalAssets;
    }
}
