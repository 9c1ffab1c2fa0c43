package com.obderel.video

import android.os.Bundle
import android.webkit.WebView

/** Shows the page at extra "data:link" under the title in extra "data:title". */
class WebPage : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        initTopBar(intent.getStringExtra("data:title"))
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("data:link")!!)
    }
}
