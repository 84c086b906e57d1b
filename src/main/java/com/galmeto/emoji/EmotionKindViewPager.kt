package com.galmeto.emoji

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The emoji panel: a tapped emoji goes into the input at its cursor. */
class EmotionKindViewPager(context: Context) : FrameLayout(context) {
    private val grid = RecyclerView(context)

    init {
        grid.layoutManager = GridLayoutManager(context, 7)
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setup(fragmentManager: FragmentManager, editText: EditText) {
        grid.adapter = EmotionAdapter(EMOJIS) { emoji ->
            val at = editText.selectionStart.coerceAtLeast(0)
            editText.text.insert(at, emoji)
        }
    }

    companion object {
        val EMOJIS = listOf("😀", "😂", "😍", "😘", "😎", "😭", "😡", "👍", "👏", "🙏", "🌹", "❤", "🎉", "🔥")
    }
}
