/*
 * Shows the about screen: a top bar whose back button finishes it, and the app name followed by "
 * v" and this package's installed versionName.
 */
package com.obderel.video

import android.os.Bundle
import android.widget.TextView

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initTopBar("关于我们")
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.app_name) + " v" + version
    }
}
