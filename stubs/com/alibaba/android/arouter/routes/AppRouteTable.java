// Stands in for what arouter-compiler and ARouter's register plugin make at build time: the route
// of every @Route class of the app, loaded into ARouter at start (no dex to scan here).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

public class AppRouteTable implements IRouteGroup {
    public static void register() {
        // ARouter takes a group table only when all its routes are of one group: one table a group.
        Map<String, RouteMeta> all = new HashMap<>();
        new AppRouteTable().loadInto(all);
        Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
        for (RouteMeta meta : all.values()) {
            groups.computeIfAbsent(meta.getGroup(), g -> new HashMap<>()).put(meta.getPath(), meta);
        }
        for (Map<String, RouteMeta> group : groups.values()) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(group));
        }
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
        put(atlas, RouteType.ACTIVITY, com.galmeto.biz.login.LoginActivity.class, "/login/login");
        put(atlas, RouteType.ACTIVITY, com.galmeto.biz.login.LoginByPhoneActivity.class, "/login/loginbyphone");
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> cls, String path) {
        String group = path.substring(1, path.indexOf('/', 1));
        atlas.put(path, RouteMeta.build(type, cls, path, group, null, -1, Integer.MIN_VALUE));
    }
}
