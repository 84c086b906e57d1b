/*
 * Shows a web page in a dialog: a WebView built in code, with JavaScript on, loading the
 * "fragmentData" argument.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/** A web page (argument "fragmentData", its address) in a dialog. */
class WebViewDailog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            // A WebViewClient keeps followed links inside this view.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // Without arguments or that string, nothing loads and the page stays blank.
            arguments?.getString("fragmentData")?.let { loadUrl(it) }
        }
}
