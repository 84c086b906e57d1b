// The start command's launcher: the host's part and no more. It runs the stub server, boots the
// app from its manifest under Robolectric, launches the launcher activity, stands in for the
// system's activity stack, and prints the screen in front after each command read from stdin:
// tap ID, type ID TEXT, back, wait SECONDS, quit.
package host

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.time.Duration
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
class Session {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toasts = 0

    @Test
    fun run() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        launch(launcher)
        settle()
        printScreen()
        val input = System.`in`.bufferedReader(Charsets.UTF_8)
        while (stack.isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val words = line.split(Regex("\\s+"), limit = 3)
            println("> $line")
            when (words[0]) {
                "quit" -> break
                "tap" -> if (words.size == 2) find(words[1])?.let { act { it.performClick() } } else malformed()
                "type" -> if (words.size >= 2) find(words[1])?.let {
                    if (it is EditText) act { it.setText(words.getOrElse(2) { "" }) } else println("not an EditText: ${words[1]}")
                } else malformed()
                "back" -> act { frontDialog()?.onBackPressed() ?: stack.last().get().onBackPressed() }
                "wait" -> words.getOrNull(1)?.toDoubleOrNull()?.let { seconds ->
                    act { looper.idleFor(Duration.ofMillis((seconds * 1000).toLong())) }
                } ?: malformed()
                else -> println("unknown command: $line (tap ID, type ID TEXT, back, wait SECONDS, quit)")
            }
        }
        stack.toList().asReversed().forEachIndexed { i, it -> close(it, front = i == 0) }
    }

    private fun malformed() = println("malformed command (tap ID, type ID TEXT, back, wait SECONDS, quit)")

    private fun act(step: () -> Unit) {
        step()
        settle()
        printScreen()
    }

    /** Runs the main looper for about 1.5 s of wall time, while background requests finish. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            looper.idle()
            navigate()
            Thread.sleep(30)
        }
    }

    /** What the system does: starts the activities asked for and drops the finished ones. */
    private fun navigate() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity
            if (next != null) { launch(next); continue }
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
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) return println("no activity for $intent")
        val cls = Class.forName(name, true, javaClass.classLoader) as Class<Activity>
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
        return ShadowDialog.getShownDialogs().filter { it.isShowing && ownerOf(it) === activity }.map { (named[it] ?: it.javaClass.name) to it }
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

    /** The visible view with that id name in the front window, the dialogs first. */
    private fun find(idName: String): View? {
        val roots = dialogs().asReversed().mapNotNull { it.second.window?.decorView } +
            listOfNotNull(stack.lastOrNull()?.get()?.window?.decorView)
        for (root in roots) visible(root).firstOrNull { idName(it) == idName }?.let { return it }
        println("no visible view with id $idName")
        return null
    }

    private fun visible(view: View): List<View> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val all = arrayListOf(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) all += visible(view.getChildAt(i))
        return all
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
    }

    private fun printViews(root: View, indent: String) {
        for (view in visible(root)) {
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
            println(line)
        }
    }
}
