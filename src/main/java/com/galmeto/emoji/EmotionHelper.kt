package com.galmeto.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan
import java.util.regex.Pattern

/**
 * The app's emotions: each has a code such as "[微笑]" that travels in the text, and is shown as
 * its emoji wherever the text is parsed.
 */
class EmotionHelper private constructor() {
    /** The codes in the order the panel shows them, with their emoji. */
    val emotions = LinkedHashMap<String, String>()

    /** Builds the table once, so that the first panel and the first parse don't wait for it. */
    fun preload() {
        if (emotions.isNotEmpty()) return
        for (i in CODES.indices) emotions["[" + CODES[i] + "]"] = EMOJIS[i]
    }

    /** Shows an emotion's code as its emoji while the text keeps the code. */
    class EmotionSpan(val code: String, val emoji: String) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            fm?.let { paint.getFontMetricsInt(it) }
            return paint.measureText(emoji).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.drawText(emoji, x, y.toFloat(), paint)
        }
    }

    companion object {
        private val CODES = arrayOf("微笑", "大笑", "呲牙", "偷笑", "害羞", "色", "亲亲", "调皮", "酷", "坏笑",
            "思考", "疑问", "汗", "晕", "睡觉", "惊讶", "委屈", "难过", "哭", "生气",
            "吐", "拥抱", "鼓掌", "赞", "OK", "握手", "加油", "再见", "爱心", "心碎",
            "玫瑰", "礼物", "蛋糕", "啤酒", "太阳", "月亮", "星星", "火", "庆祝", "强")
        private val EMOJIS = arrayOf("😊", "😄", "😁", "🤭", "☺", "😍", "😘", "😜", "😎", "😏",
            "🤔", "❓", "😅", "😵", "😴", "😮", "🥺", "😞", "😢", "😠",
            "🤮", "🤗", "👏", "👍", "👌", "🤝", "💪", "👋", "❤", "💔",
            "🌹", "🎁", "🎂", "🍺", "☀", "🌙", "⭐", "🔥", "🎉", "💯")
        private val PATTERN = Pattern.compile("\\[[^\\[\\]]+]")
        private val instance = EmotionHelper()

        @JvmStatic
        fun getInstance(): EmotionHelper = instance.apply { preload() }

        /** Marks every known code in [text] to show as its emoji; returns the same text. */
        @JvmStatic
        fun parseEmotions(context: Context, text: SpannableStringBuilder): CharSequence {
            val table = getInstance().emotions
            val matcher = PATTERN.matcher(text)
            while (matcher.find()) {
                val emoji = table[matcher.group()] ?: continue
                text.setSpan(EmotionSpan(matcher.group(), emoji), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return text
        }
    }
}
