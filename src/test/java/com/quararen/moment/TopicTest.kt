/*
 * Opens the topic screen for t1 and checks the order of its moments before and after hot is chosen
 * in the toolbar's sort dialog. A second opening of the screen starts with hot already set and
 * lists its moments in that order.
 */
package com.quararen.moment

import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.TopicBean
import com.quararen.moment.dynamic.TopicDetailsActivity
import com.quararen.moment.dynamic.TopicDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

class TopicTest : MomentTest() {
    private fun openTopic() = open(TopicDetailsActivity::class.java, ARouter.getInstance().build("/Moment/TopicDetailsActivity")
        .withParcelable("topicBean", TopicBean().apply { id = "t1"; content = "旅行" }))

    @Test
    fun topicListsItsMomentsInTheChosenOrderAndKeepsTheChoice() {
        val topic = openTopic()
        assertEquals("旅行", topic.findViewById<TextView>(R.id.toolbar_title_tv).text)
        val fragment = topic.shown(TopicDetailsFragment::class.java)
        // The default order lists m5 before m1.
        waitUntil { fragment.createAdapter().data.map { it.authid } == listOf("m5", "m1") }

        // The toolbar menu item's action view opens the sort choice, and confirm applies the
        // checked button.
        topic.findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item).actionView!!.performClick()
        topic.findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbHot)
        topic.findViewById<android.view.View>(R.id.confirm).performClick()
        waitUntil { fragment.createAdapter().data.map { it.authid } == listOf("m1", "m5") }
        // Runs a second of the screen's delayed work before it is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val again = openTopic()
        val next = again.shown(TopicDetailsFragment::class.java)
        // The new screen starts with the sort chosen on the first one.
        assertEquals("hot", next.sort)
        waitUntil { next.createAdapter().data.map { it.authid } == listOf("m1", "m5") }
    }
}
