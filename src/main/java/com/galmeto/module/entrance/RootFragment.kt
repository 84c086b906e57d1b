/*
 * Shows a label that reads "直播" or "公会直播" for the normal or guild view.
 */
package com.galmeto.module.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The rooms entrance: its normal-user or guild-user view, kept until it is shown. */
class RootFragment : Fragment() {
    /**
     * Stored so that onCreateView can pick the right text when a show method runs before the view
     * exists.
     */
    var guildView = false
        private set

    /**
     * Before the view exists, only the flag changes.
     */
    fun showNormalUserView() {
        guildView = false
        (view as? TextView)?.text = "直播"
    }

    fun showGuildUserView() {
        guildView = true
        (view as? TextView)?.text = "公会直播"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = if (guildView) "公会直播" else "直播" }
}
