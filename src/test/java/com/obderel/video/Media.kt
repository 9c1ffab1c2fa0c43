package com.obderel.video

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View

import com.j256.ormlite.dao.Dao
import com.obderel.video.model.CacheFile
import com.obderel.video.model.DatabaseHelp

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Test media made with ffmpeg, read back with ffmpeg and ffprobe, and the wait for an editor's run. */
object Media {

    private fun run(vararg args: String): ByteArray {
        val process = ProcessBuilder(*args).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        return process.inputStream.readBytes().also { check(process.waitFor() == 0) { args.joinToString(" ") } }
    }

    /** A 320x240 test pattern with a tone, [seconds] long, at [name] or an absolute path; an image where it ends in png. */
    fun make(name: String, seconds: Int = 4): String {
        val file = if (name.startsWith("/")) File(name) else File(RuntimeEnvironment.getApplication().cacheDir, name)
        val source = listOf("-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=$seconds")
        val rest = if (name.endsWith("png")) listOf("-frames:v", "1")
        else listOf("-f", "lavfi", "-i", "sine=duration=$seconds", "-pix_fmt", "yuv420p")
        run(*(listOf("ffmpeg", "-y") + source + rest + file.path).toTypedArray())
        return file.path
    }

    fun records(): Dao<CacheFile, Int> = DatabaseHelp.getHelp(RuntimeEnvironment.getApplication()).getDao(CacheFile::class.java)

    fun probe(path: String, entries: String) =
        String(run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", entries, "-of", "csv=p=0", path)).trim()

    fun duration(path: String) = probe(path, "format=duration").toDouble()

    /** The gray 320x240 frame at [second]; the last frame where second is negative. */
    fun frame(path: String, second: Double = 0.0): ByteArray = run(
        "ffmpeg", *(if (second < 0) arrayOf("-sseof", "-0.1") else arrayOf("-ss", "$second")), "-i", path,
        "-frames:v", "1", "-vf", "scale=320:240,format=gray", "-f", "rawvideo", "-"
    ).takeLast(320 * 240).toByteArray()

    /** Mean difference of two frames inside the rectangle from (x0, y0) to (x1, y1). */
    fun diff(a: ByteArray, b: ByteArray, x0: Int = 0, y0: Int = 0, x1: Int = 320, y1: Int = 240): Double {
        var sum = 0L
        for (y in y0 until y1) for (x in x0 until x1) {
            sum += Math.abs((a[y * 320 + x].toInt() and 255) - (b[y * 320 + x].toInt() and 255))
        }
        return sum.toDouble() / ((x1 - x0) * (y1 - y0))
    }

    /** Taps start and idles the main looper until the run ends in a started screen (returned) or a toast (null). */
    fun start(activity: Activity): Intent? {
        ShadowToast.reset()
        activity.findViewById<View>(R.id.btn_start).performClick()
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (ShadowToast.getLatestToast() != null) return null
            Thread.sleep(100)
        }
        fail("the run did not end")
        return null
    }

    /** A video editor's output: recorded as type 1 and named in the toast. */
    fun output(activity: Activity): String {
        assertNull(start(activity))
        val record = records().queryForAll().last()
        assertEquals(1, record.type)
        assertTrue(ShadowToast.getTextOfLatestToast().contains(record.filePath!!))
        return record.filePath!!
    }
}
