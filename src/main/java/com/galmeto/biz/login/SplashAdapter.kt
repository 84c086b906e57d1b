/*
 * Supplies the login background list with endless rows, each a full-width, fixed-height picture
 * that cycles through three drawables.
 */
package com.galmeto.biz.login

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** The login screen's background: its pictures, repeated without end. */
class SplashAdapter(private val context: Context) : RecyclerView.Adapter<SplashAdapter.Holder>() {

    private val pictures = intArrayOf(R.drawable.login_splash_1, R.drawable.login_splash_2, R.drawable.login_splash_3)

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(context)
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.login_splash_height))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position wraps around the pictures; for example, position 4 gives 4 % 3 = 1, which
        // is login_splash_2.
        holder.image.setImageResource(pictures[position % pictures.size])
    }

    /**
     * A count of Int.MAX_VALUE makes the list effectively endless under the slow scrolling drift.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE
}
