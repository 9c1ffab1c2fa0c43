// Stand-in for the FFmpeg library's VideoUitls: only the size formatting that the app calls.
package com.tool.ffmpeglib.util

object VideoUitls {

    /** A byte count as B, KB, MB or GB, one decimal above bytes. */
    fun getSize(size: Long): String {
        if (size < 1024) return "${size}B"
        var value = size / 1024.0
        for (unit in listOf("KB", "MB")) {
            if (value < 1024) return "%.1f%s".format(value, unit)
            value /= 1024
        }
        return "%.1fGB".format(value)
    }
}
