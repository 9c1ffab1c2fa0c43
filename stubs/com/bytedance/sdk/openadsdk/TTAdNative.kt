// Stand-in for the ad SDK's TTAdNative: only the listener that PictureResultActivity implements.
package com.bytedance.sdk.openadsdk

interface TTAdNative {

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)

        fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?)
    }
}
