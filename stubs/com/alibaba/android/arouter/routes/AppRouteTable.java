// Stands in for what arouter-compiler and ARouter's register plugin make at build time: the route
// of every @Route class of the app, loaded into ARouter at start (no dex to scan here).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

public class AppRouteTable implements IRouteGroup {
    public static void register() {
        ARouter.getInstance().addRouteGroup(new AppRouteTable());
        try {
            // ARouter looks its interceptor service up right after init, before any table is in.
            java.lang.reflect.Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        put(atlas, RouteType.PROVIDER, AutowiredInjector.class, "/arouter/service/autowired");
        put(atlas, RouteType.PROVIDER, com.alibaba.android.arouter.core.InterceptorServiceImpl.class, "/arouter/service/interceptor");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.main.homepage.pages.HomeRootActivity.class, "/main/hotRoot");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.Youth.YouthSetPasswordOneActivity.class, "/Youth/YouthSetPasswordOneActivity");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.Youth.CloseYouthActivity.class, "/Youth/CloseYouthActivity");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.Youth.YouthForgetPsdActivity.class, "/Youth/YouthForgetPsdActivity");
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> cls, String path) {
        String group = path.substring(1, path.indexOf('/', 1));
        atlas.put(path, RouteMeta.build(type, cls, path, group, null, -1, Integer.MIN_VALUE));
    }
}
