/*
 * Shows the same web layout as WebActivity, but inside a full-height dialog that can be cancelled.
 * setWebTransportModel must be called before init runs; with no model, or a null url, the page
 * stays blank.
 */
package web

import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** A web page of the app's in a dialog over the screen. */
class WebDialogFragment : BaseDialogFragment() {
    private var model: WebTransportModel? = null

    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(true)
    }

    fun setWebTransportModel(model: WebTransportModel) {
        this.model = model
    }


    override fun getViewLayoutId(): Int = R.layout.activity_web

    /**
     * requireView throws unless the dialog's view already exists, so this must run after the view
     * is created.
     */
    override fun init() {
        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        model?.url?.let { webView.loadUrl(it) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = WebDialogFragment()
    }
}
