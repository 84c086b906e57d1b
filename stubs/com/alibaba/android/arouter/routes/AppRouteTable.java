// Stands in for what arouter-compiler and ARouter's register plugin make at build time: the route
// of every @Route class of the app, loaded into ARouter at start (no dex to scan here).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a single table of every route the app declares, keyed by path, taking each path's group
 * from its first segment (for example "/Moment/momentList" gives "Moment"). register() splits that
 * table by group and hands each group to ARouter separately. It then calls ARouter's internal
 * afterInit by reflection, so the interceptor service is looked up only after the routes are in
 * place. Any reflection failure is rethrown as IllegalStateException.
 */
public class AppRouteTable implements IRouteGroup {
    public static void register() {
        // ARouter takes one group at a time (a table of mixed groups is refused whole).
        Map<String, RouteMeta> all = new java.util.HashMap<>();
        new AppRouteTable().loadInto(all);
        Map<String, Map<String, RouteMeta>> groups = new java.util.HashMap<>();
        for (Map.Entry<String, RouteMeta> e : all.entrySet()) {
            groups.computeIfAbsent(e.getValue().getGroup(), g -> new java.util.HashMap<>()).put(e.getKey(), e.getValue());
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
        put(atlas, RouteType.PROVIDER, com.alibaba.android.arouter.core.AutowiredServiceImpl.class, "/arouter/service/autowired");
        put(atlas, RouteType.PROVIDER, com.alibaba.android.arouter.core.InterceptorServiceImpl.class, "/arouter/service/interceptor");
        put(atlas, RouteType.ACTIVITY, com.quararen.moment.dynamic.MomentListActivity.class, "/Moment/momentList");
        put(atlas, RouteType.ACTIVITY, com.quararen.moment.dynamic.DynamicActivity.class, "/Moment/DynamicActivity");
        put(atlas, RouteType.ACTIVITY, com.quararen.moment.dynamic.DynamicVideoActivity.class, "/Moment/DynamicVideoActivity");
        put(atlas, RouteType.ACTIVITY, com.quararen.moment.dynamic.TopicDetailsActivity.class, "/Moment/TopicDetailsActivity");
        put(atlas, RouteType.ACTIVITY, com.quararen.moment.dynamic.page.VideoPlayRootActivity.class, "/Moment/videoPlay");
        put(atlas, RouteType.PROVIDER, com.galmeto.base.gift.OutRoomGiftProvider.class, "/giftview/outRoomGiftDialog");
        put(atlas, RouteType.ACTIVITY, com.galmeto.module_fakechat.GCChatActivity.class, "/chat/CHAT");
        put(atlas, RouteType.ACTIVITY, com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, "/liveroom/ViewerLiveRoomActivity");
        put(atlas, RouteType.ACTIVITY, com.galmeto.moudule.user.setting.SettingActivity.class, "/userCenter/setting");
        put(atlas, RouteType.ACTIVITY, com.galmeto.moudule.user.setting.AccountSwitchActivity.class, "/userCenter/AccountSwitchActivity");
        put(atlas, RouteType.ACTIVITY, com.galmeto.moudule.user.wallet.MyWalletActivity.class, "/userCenter/myWallet");
        put(atlas, RouteType.ACTIVITY, com.galmeto.moudule.user.userhome.UserHomeActivity.class, "/userCenter/userHome");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.main.MainActivity.class, "/main/main");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.main.homepage.pages.HomeRootActivity.class, "/main/hotRoot");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.Youth.YouthSetPasswordOneActivity.class, "/Youth/YouthSetPasswordOneActivity");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.Youth.CloseYouthActivity.class, "/Youth/CloseYouthActivity");
        put(atlas, RouteType.ACTIVITY, com.talbevia.live.activity.Youth.YouthForgetPsdActivity.class, "/Youth/YouthForgetPsdActivity");
        put(atlas, RouteType.ACTIVITY, com.galmeto.biz.login.LoginActivity.class, "/login/login");
        put(atlas, RouteType.ACTIVITY, com.galmeto.biz.login.LoginByPhoneActivity.class, "/login/loginbyphone");
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> cls, String path) {
        String group = path.substring(1, path.indexOf('/', 1));
        atlas.put(path, RouteMeta.build(type, cls, path, group, null, -1, Integer.MIN_VALUE));
    }
}
