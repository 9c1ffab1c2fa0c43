// Stand-in for the FFmpeg library's command runner: runs the machine's ffmpeg program with the
// given arguments (Debian's package here) and reports whether it succeeded.
package com.tool.ffmpeglib

object FFmpegCmd {

    fun exec(cmd: List<String>): Boolean = try {
        ProcessBuilder(listOf("ffmpeg", "-y", "-hide_banner", "-loglevel", "error") + cmd)
            .inheritIO().start().waitFor() == 0
    } catch (e: java.io.IOException) {
        false
    }
}
