/*
 * Splits the emotion codes into pages of 20, and shows each page as a 7-column grid whose last
 * cell is the delete key. A tap goes to onEmotion. That method either inserts the code, wrapped in
 * an EmotionSpan so it shows as its emoji, at the cursor, or removes the whole code or one
 * character before the cursor. setup must run first; until then, taps do nothing.
 */
package com.galmeto.emoji

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The emotion panel that takes the keyboard's place: pages of emotions, each tap writing its
 * code into the input at the cursor, and a delete key on every page that removes the code (or the
 * character) before the cursor.
 */
class EmotionKindViewPager(context: Context) : ViewPager(context) {
    private var input: EditText? = null

    init {
        // Gives the pager its own id, so its saved view state can be matched back to it.
        id = View.generateViewId()
    }

    /** Fills the pages and links them to [editText]. */
    fun setup(fragmentManager: FragmentManager, editText: EditText) {
        input = editText
        // With 40 codes this gives 2 pages of 20. Adding the delete key makes 21 cells each, which
        // is 3 full rows of 7.
        val pages = EmotionHelper.getInstance().emotions.keys.chunked(PAGE_SIZE)
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            // Each page's object is its grid view itself, as returned by instantiateItem.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val grid = RecyclerView(container.context)
                grid.layoutManager = GridLayoutManager(container.context, COLUMNS)
                val page = EmotionAdapter(pages[position] + EmotionAdapter.DELETE)
                page.setOnItemClickListener { adapter, _, index -> onEmotion(adapter.getItem(index) as String) }
                grid.adapter = page
                container.addView(grid)
                return grid
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    private fun onEmotion(code: String) {
        val editText = input ?: return
        val text = editText.text
        // With no selection, selectionStart is -1, so the insert or delete happens at the start of
        // the text.
        val cursor = editText.selectionStart.coerceAtLeast(0)
        if (code == EmotionAdapter.DELETE) {
            if (cursor == 0) return
            val before = text.substring(0, cursor)
            // Finds a known code that ends right at the cursor. For example, "hi[微笑]" with the
            // cursor at 6 removes the 4-character code; with no such code, one character is
            // removed.
            val last = EmotionHelper.getInstance().emotions.keys.firstOrNull { before.endsWith(it) }
            text.delete(cursor - (last?.length ?: 1), cursor)
        } else {
            // The span lets the field show the emoji while its text keeps the code.
            text.insert(cursor, EmotionHelper.parseEmotions(context, SpannableStringBuilder(code)))
        }
    }

    companion object {
        private const val COLUMNS = 7
        private const val PAGE_SIZE = 20
    }
}
