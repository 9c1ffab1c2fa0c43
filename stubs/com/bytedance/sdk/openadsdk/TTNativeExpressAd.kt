// Stand-in for the ad SDK's TTNativeExpressAd: only the members PictureResultActivity calls or overrides.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.view.View

interface TTNativeExpressAd {

    fun setExpressInteractionListener(listener: AdInteractionListener)

    fun render()

    fun showInteractionExpressAd(activity: Activity)

    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)

        fun onAdShow(view: View, type: Int)

        fun onAdDismiss()

        fun onRenderFail(view: View, msg: String, code: Int)

        fun onRenderSuccess(view: View, width: Float, height: Float)
    }
}
