/*
 * Application entry point: it runs the base application's setup, wraps the creation and
 * context-attach steps in NBS timing calls, and installs MultiDex when the base context is
 * attached.
 */
package com.talbevia.live

import android.content.Context
import androidx.multidex.MultiDex
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galmeto.base.BaseApplication

@NBSInstrumented
class MainApplication : BaseApplication() {

    override fun onCreate() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate()


        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.applicationCreateEndIns();//Method Exit
    }



    override fun attachBaseContext(base: Context?) {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.attachBaseContextBeginIns(base);//Method Enter
        // MultiDex.install runs after super.attachBaseContext, so the base context exists, and
        // before onCreate, so classes from secondary dex files can load during startup.
        super.attachBaseContext(base)
        MultiDex.install(this)
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.attachBaseContextEndIns();//Method Exit
    }


}
