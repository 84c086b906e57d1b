// The start command's launcher: the host's part and no more. It runs the stub server, boots the
// app from its manifest under Robolectric, launches the launcher activity, stands in for the
// system's activity stack, its clock, frames, permission questions and links, and a finger, and
// prints the screen in front after each command read from stdin: tap ID|TEXT, type ID TEXT,
// swipe ID up|down, back, wait SECONDS, allow, deny, open TARGET [name=value ...], quit.
package host

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.io.Serializable
import java.time.Duration
import java.util.Locale
import kotlin.system.exitProcess

object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StubServer().start()
        System.setProperty("talbevia.hostConfig", server.hostConfigUrl)
        val result = JUnitCore().run(Session::class.java)
        result.failures.forEach { System.err.println("start: ${it.trace}") }
        server.stop()
        System.out.flush()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The interactive session, run by Robolectric as a test so that it boots MainApplication. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneGeocoder::class])
class Session {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toasts = 0

    /** The system's open permission question: the asking activity and its request. */
    private var asked: Pair<Activity, Intent>? = null

    @Test
    fun run() {
        // the phone is in Shenzhen: its last GPS fix
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.54; longitude = 114.06; time = System.currentTimeMillis()
        })
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        launch(launcher)
        settle()
        printScreen()
        val input = System.`in`.bufferedReader(Charsets.UTF_8)
        while (stack.isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            val words = rest.split(Regex("\\s+"))
            println("> $line")
            when (command) {
                "quit" -> break
                "tap" -> if (rest.isNotEmpty()) find(rest, byText = true)?.let { tap(it, rest) } else malformed()
                "type" -> if (rest.isNotEmpty()) find(words[0])?.let {
                    if (it is EditText) act { it.setText(rest.substringAfter(' ', "").trim()) } else println("not an EditText: ${words[0]}")
                } else malformed()
                "swipe" -> if (words.size == 2 && words[1] in listOf("up", "down")) find(words[0])?.let { swipe(it, words[1] == "up") } else malformed()
                "back" -> act { frontDialog()?.onBackPressed() ?: stack.last().get().onBackPressed() }
                "wait" -> rest.toDoubleOrNull()?.let { seconds ->
                    act { looper.idleFor(Duration.ofMillis((seconds * 1000).toLong())) }
                } ?: malformed()
                "allow", "deny" -> answer(command == "allow")
                "open" -> if (rest.isNotEmpty()) open(words[0], words.drop(1).map { it.substringBefore('=') to it.substringAfter('=', "") }) else malformed()
                else -> println("unknown command: $line ($COMMANDS)")
            }
        }
        stack.toList().asReversed().forEachIndexed { i, it -> close(it, front = i == 0) }
    }

    private fun malformed() = println("malformed command ($COMMANDS)")

    private fun act(step: () -> Unit) {
        step()
        settle()
        printScreen()
    }

    /**
     * A finger's tap on the view (on the part [text] of a text view found by part of its text): its
     * nearest clickable holder takes it, unless that is disabled.
     */
    private fun tap(view: View, text: String) {
        val holder = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }
            ?: return println("nothing there takes a tap")
        if (!holder.isEnabled) return println("${idName(holder) ?: holder.javaClass.simpleName} is disabled: it takes no tap")
        val at = Rect().also { view.getGlobalVisibleRect(it) }
        val (x, y) = (view as? TextView)?.let { partAt(it, text) } ?: (at.exactCenterX() to at.exactCenterY())
        act { finger(view, x, y, y, 0) }
    }

    /** The middle of [part] (its first line) in the text view's layout, in its window, when the view was found by part of its text. */
    private fun partAt(view: TextView, part: String): Pair<Float, Float>? {
        val text = view.text.toString()
        val layout = view.layout
        val start = text.indexOf(part)
        if (text == part || idName(view) == part || layout == null || start < 0) return null
        val line = layout.getLineForOffset(start)
        val end = start + part.length
        val right = if (layout.getLineForOffset(end) == line) layout.getPrimaryHorizontal(end) else layout.getLineRight(line)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] + view.totalPaddingLeft - view.scrollX + (layout.getPrimaryHorizontal(start) + right) / 2 to
            at[1] + view.totalPaddingTop - view.scrollY + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
    }

    /** A finger's drag over the view, up (to see what is below) or down, over 3/5 of the height of its nearest scrolling holder. */
    private fun swipe(view: View, up: Boolean) {
        val area = generateSequence(view) { it.parent as? View }.firstOrNull { it.canScrollVertically(1) || it.canScrollVertically(-1) } ?: view
        val at = Rect().also { area.getGlobalVisibleRect(it) }
        val (from, to) = listOf(at.top + at.height() * 0.8f, at.top + at.height() * 0.2f).let { if (up) it else it.reversed() }
        act { finger(view, at.exactCenterX(), from, to, 10) }
    }

    /** Touch events on the view's window, a frame apart: down at (x, y), [moves] moves to (x, toY), up. */
    private fun finger(view: View, x: Float, y: Float, toY: Float, moves: Int) {
        val down = SystemClock.uptimeMillis()
        val steps = listOf(MotionEvent.ACTION_DOWN to y) + (1..moves).map { MotionEvent.ACTION_MOVE to y + (toY - y) * it / moves } +
            (MotionEvent.ACTION_UP to toY)
        for ((action, atY) in steps) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, atY, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN }
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            looper.idleFor(Duration.ofMillis(16))
        }
    }

    /** The system's answer to the open permission question, through the activity's result path. */
    private fun answer(allow: Boolean) {
        val (activity, request) = asked ?: return println("no question from the system")
        asked = null
        val names = request.getStringArrayExtra(NAMES) ?: emptyArray()
        if (allow) shadowOf(app).grantPermissions(*names)
        names.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, !allow) }
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        act { shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(NAMES, names).putExtra(RESULTS, results)) }
    }

    /** What the system or another app delivers: a link, an activity class or a route, with string extras (a route's JSON objects as objects). */
    private fun open(target: String, extras: List<Pair<String, String>>) = act {
        if (target.startsWith("/")) {
            ARouter.getInstance().build(target).apply { extras.forEach { (k, v) -> hand(this, k, v) } }.navigation(stack.last().get())
        } else {
            val intent = if (":" in target) Intent(Intent.ACTION_VIEW, Uri.parse(target)) else Intent().setClassName(app, target)
            launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply { extras.forEach { (k, v) -> putExtra(k, v) } })
        }
    }

    /** A route's extra: a JSON object as the object its screen's field [name] takes (Serializable or Parcelable), as its caller hands it; else the string. */
    private fun hand(postcard: Postcard, name: String, value: String) {
        val handed = if (!value.startsWith("{")) null else runCatching {
            LogisticsCenter.completion(postcard)
            val field = generateSequence(postcard.destination) { it.superclass }.firstNotNullOfOrNull { c -> c.declaredFields.firstOrNull { it.name == name } }
            field?.let { Gson().fromJson(value, it.type) }
        }.getOrNull()
        when (handed) {
            is Parcelable -> postcard.withParcelable(name, handed)
            is Serializable -> postcard.withSerializable(name, handed)
            else -> postcard.withString(name, value)
        }
    }

    /**
     * Runs the main looper for about 1.5 s of wall time, while background requests finish, moving
     * the app's clock on with it and drawing the front windows as a phone's frames do.
     */
    private fun settle() {
        var last = System.currentTimeMillis()
        val end = last + 1500
        while (true) {
            val now = System.currentTimeMillis()
            looper.idleFor(Duration.ofMillis(now - last))
            last = now
            navigate()
            draw()
            if (now >= end) break
            Thread.sleep(30)
        }
    }

    /** A frame: the front windows draw into a bitmap, so scrollers and pagers move on in computeScroll(). */
    private fun draw() = windows().forEach { root ->
        if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /** What the system does: starts the activities asked for and drops the finished ones. */
    private fun navigate() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity
            if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") asked = stack.last().get() to next
            else if (next != null) launch(next)
            if (next != null) continue
            val done = stack.lastOrNull { it.get().isFinishing } ?: return
            val wasFront = done === stack.last()
            close(done, wasFront)
            if (wasFront) stack.lastOrNull()?.restart()?.resume()?.visible()
            looper.idle()
        }
    }

    /** Destroys an activity (the one in front is paused and stopped first; the others are stopped). */
    private fun close(controller: ActivityController<out Activity>, front: Boolean) {
        if (front) controller.pause().stop()
        controller.destroy()
        stack.remove(controller)
        if (asked?.first === controller.get()) asked = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) return println("no activity for $intent")
        val cls = runCatching { Class.forName(name, true, javaClass.classLoader) as Class<Activity> }.getOrNull()
            ?: return println("no activity for $intent")
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.toList().asReversed().forEachIndexed { i, it -> close(it, front = i == 0) }
        }
        val below = stack.lastOrNull()?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        below?.stop()
    }

    private fun dialogs(): List<Pair<String, Dialog>> {
        val activity = stack.lastOrNull()?.get() ?: return emptyList()
        val named = HashMap<Dialog, String>()
        if (activity is FragmentActivity) nameDialogs(activity.supportFragmentManager.fragments, named)
        return ShadowDialog.getShownDialogs().distinct().filter { it.isShowing && ownerOf(it) === activity }.map { (named[it] ?: it.javaClass.name) to it }
    }

    private fun nameDialogs(fragments: List<Fragment>, named: HashMap<Dialog, String>) {
        fragments.forEach { f ->
            if (f is DialogFragment && f.dialog != null) named[f.dialog!!] = f.javaClass.name
            if (f.isAdded) nameDialogs(f.childFragmentManager.fragments, named)
        }
    }

    private fun ownerOf(dialog: Dialog): Activity? =
        generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?

    private fun frontDialog(): Dialog? = dialogs().lastOrNull()?.second

    /** The front windows' root views, the dialogs first. */
    private fun windows(): List<View> =
        dialogs().asReversed().mapNotNull { it.second.window?.decorView } + listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView)

    /** The shown view with that id name in the front windows (a dialog's first), else (byText) with that text, else a text view holding it. */
    private fun find(name: String, byText: Boolean = false): View? {
        val shown = windows().map { shown(it) }
        for (views in shown) views.firstOrNull { idName(it) == name }?.let { return it }
        if (byText) for (views in shown) views.firstOrNull { (it as? TextView)?.text?.toString() == name }?.let { return it }
        if (byText) for (views in shown) views.firstOrNull { (it as? TextView)?.text?.contains(name) == true }?.let { return it }
        println(if (byText) "no shown view with id or text $name" else "no shown view with id $name")
        return null
    }

    /** The views on the screen: shown, and inside the window's visible area. */
    private fun shown(view: View, into: ArrayList<View> = ArrayList()): List<View> {
        if (view.visibility != View.VISIBLE) return into
        if (view.getGlobalVisibleRect(Rect())) into += view
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), into)
        return into
    }

    private fun idName(view: View): String? =
        if (view.id <= 0) null else try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    private fun printScreen() {
        val activity = stack.lastOrNull()?.get()
        println("== screen: ${activity?.javaClass?.name ?: "(none: the app has no activity left)"}")
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        activity?.window?.decorView?.let { printViews(it, "  ") }
        dialogs().forEach { (name, dialog) ->
            println("  -- dialog: $name")
            dialog.window?.decorView?.let { printViews(it, "    ") }
        }
        asked?.let { println("  -- system: allow ${it.second.getStringArrayExtra(NAMES)?.joinToString()}?") }
    }

    private fun printViews(root: View, indent: String) {
        for (view in shown(root)) {
            val id = idName(view)
            val text = (view as? TextView)?.text?.toString().orEmpty()
            if (id == null && text.isEmpty()) continue
            // text-less framework views and layouts that take no tap are the window's frame
            if (text.isEmpty() && !view.isClickable &&
                (view is ViewGroup || view.resources.getResourcePackageName(view.id) == "android")) continue
            val line = StringBuilder(indent).append(view.javaClass.simpleName)
            if (id != null) line.append(" id=").append(id)
            if (text.isNotEmpty()) line.append(" \"").append(text.replace("\n", "\\n")).append('"')
            if (view is EditText && text.isEmpty() && view.hint != null) line.append(" hint=\"").append(view.hint).append('"')
            if (view is CompoundButton) line.append(if (view.isChecked) " [checked]" else " [unchecked]")
            if (!view.isEnabled) line.append(" [disabled]")
            println(line)
        }
    }

    private companion object {
        const val COMMANDS = "tap ID|TEXT, type ID TEXT, swipe ID up|down, back, wait SECONDS, allow, deny, open TARGET [name=value ...], quit"
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}

/** The phone's geocoder: it names the city of the phone's fix. */
@Implements(Geocoder::class)
class PhoneGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { adminArea = "广东省"; locality = "深圳市"; setLatitude(latitude); setLongitude(longitude) })
}
