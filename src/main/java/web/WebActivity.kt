/*
 * Shows a WebView that loads the url of the WebTransportModel passed as an extra and uses its
 * title as the screen title. start puts the model under the same key that onCreate reads back.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel

/** A web page of the app's, opened on a WebTransportModel's address and title. */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The extra must be present: if it is missing or of another type, the cast throws.
        val model = intent.getSerializableExtra(KEY_MODEL) as WebTransportModel
        title = model.title
        val webView = findViewById<WebView>(R.id.webView)
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(model.url)
    }

    companion object {
        private const val KEY_MODEL = "webTransportModel"

        @JvmStatic
        fun start(context: Context, model: WebTransportModel) {
            val intent = Intent(context, WebActivity::class.java).putExtra(KEY_MODEL, model)
            // Android requires a new task when an activity is started from a context that isn't an
            // Activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
