/*
 * Holds the asset address of the privacy page, for web views.
 */
package com.obderel.video.utils

object UrlConst {

    fun getAppPrivacy() = "file:///android_asset/privacy.html"
}
