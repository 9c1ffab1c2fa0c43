// Stand-in for the ad service: it serves no ad, so the banner container stays empty and the
// interstitial never shows.
package com.obderel.video.ad

import android.app.Activity
import android.widget.FrameLayout

class AdSdk private constructor() {

    fun showBanner(activity: Activity, container: FrameLayout, show: Boolean) {
    }

    fun showInterAd(activity: Activity, show: Boolean) {
    }

    companion object {
        private val instance = AdSdk()

        fun getInstance() = instance
    }
}
