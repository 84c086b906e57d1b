package com.talbevia.live

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.routes.AppRouteTable
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.State
import server.StubServer
import java.util.concurrent.TimeUnit

/** The app booted by Robolectric from its manifest, against the stub server on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** Set when the test ends: answers to its requests that come later are dropped, as no later process would get them. */
    @Volatile
    private var ended = false

    @Before
    fun resetServer() {
        server.state = State.seed()
        EnvironmentConfig.HOST_CONFIG = server.hostConfigUrl
        // a new process starts with these unset; tests share one
        ConstantCacha.isReCharge = false
        ConstantCacha.isXBCharge = false
        ConstantCacha.unlockPosition = 0
        RxAndroidPlugins.setMainThreadSchedulerHandler { main -> TestMainThread(main) { !ended } }
    }

    @After
    fun endTest() {
        ended = true
    }

    /** Runs the main looper until [done] holds, while background requests finish. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** A finger's pull over view by dy pixels (down when positive). */
    fun pull(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The network goes: requests find no host. */
    fun offline() { EnvironmentConfig.HOST_URL = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}" }

    /** A second for late answers; a crash ends the process (the app's crash handler logs it first). */
    fun assertNoCrash() {
        val end = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > end }
        org.junit.Assert.assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("CrashHandler").map { it.throwable.toString() })
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The routes PRouter found no screen for. */
    fun lostRoutes(): List<String> = ShadowLog.getLogsForTag("PRouter").map { it.msg.removePrefix("lost route ") }

    /** Lets the app's clock run a second at a time until a route opens; that route. */
    fun awaitRoute(): String? {
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            lostRoutes().isNotEmpty() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
        }
        return openedRoute()
    }

    /** The route of the screen opened last: one that started, or one that no screen answers. */
    fun openedRoute(): String? = nextStarted()?.let { routeOf(it) } ?: lostRoutes().lastOrNull()

    /** Whether the screen at [path] is the one opened last (a started one is taken off the queue). */
    fun opened(path: String): Boolean {
        val started = nextStarted() ?: return lostRoutes().lastOrNull() == path
        return routeOf(started) == path
    }

    private fun routeOf(intent: Intent): String? {
        val routes = HashMap<String, RouteMeta>().also { AppRouteTable().loadInto(it) }
        return routes.entries.firstOrNull { it.value.destination.name == intent.component!!.className }?.key
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().start()
            System.setProperty("talbevia.hostConfig", server.hostConfigUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}

/** The main thread as one test's requests see it: what reaches it once [running] fails does not run. */
private class TestMainThread(private val main: Scheduler, private val running: () -> Boolean) : Scheduler() {
    override fun createWorker(): Worker = object : Worker() {
        private val worker = main.createWorker()
        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable = worker.schedule({ if (running()) run.run() }, delay, unit)
        override fun dispose() = worker.dispose()
        override fun isDisposed() = worker.isDisposed
    }
}
