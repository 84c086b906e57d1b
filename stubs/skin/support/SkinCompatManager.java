// Stand-in for the skin-support library's manager: keeps the inflaters and options; no skin is ever loaded.
package skin.support;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public final class SkinCompatManager {
    private static SkinCompatManager instance;

    private final Application application;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinStatusBarColorEnable;
    private boolean skinWindowBackgroundEnable;

    private SkinCompatManager(Application application) {
        this.application = application;
    }

    public static synchronized SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager(application);
        }
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    /** Loads the stored skin: there is none, so the default look stays. */
    public void loadSkin() {
    }
}
