package com.obderel.video.utils

object TimeUtil {

    /** A duration in milliseconds as mm:ss. */
    fun format(millis: Long): String = "%02d:%02d".format(millis / 60000, millis / 1000 % 60)
}
