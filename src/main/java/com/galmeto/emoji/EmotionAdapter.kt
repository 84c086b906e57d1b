package com.galmeto.emoji

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A grid of emoji; a tap hands the emoji to onPick. */
class EmotionAdapter(private val emojis: List<String>, private val onPick: (String) -> Unit) :
    RecyclerView.Adapter<EmotionAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.gravity = Gravity.CENTER
        text.textSize = 24f
        text.setPadding(0, 16, 0, 16)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = emojis[position]
        holder.text.setTextColor(if (isNightMode) Color.WHITE else Color.BLACK)
        holder.text.setOnClickListener { onPick(emojis[holder.adapterPosition]) }
    }

    override fun getItemCount() = emojis.size

    companion object {
        /** The panels' night look, while a night screen shows them. */
        @JvmStatic
        var isNightMode = false
    }
}
