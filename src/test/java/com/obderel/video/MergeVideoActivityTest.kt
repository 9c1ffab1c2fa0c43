/*
 * Drives the merge flow end to end under Robolectric. Videos made with ffmpeg are registered in
 * the media store and picked through VideoListsActivity. The picks are handed back to
 * MergeVideoActivity as an activity result, and the run is then checked with Media's helpers. The
 * merged file's length and the frame at the join show that the marked videos were joined in the
 * returned order.
 */
package com.obderel.video

import android.app.Activity
import android.content.ContentValues
import android.provider.MediaStore.Video.Media as Videos
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obderel.video.main.MergeVideoActivity
import com.tool.ffmpeglib.entity.VideoEntity

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MergeVideoActivityTest {

    /**
     * Puts videos of 2, 3 and 1 seconds in the device's media list, opens the merge screen, marks
     * [rows] in the list that it starts and confirms; returns the marked videos.
     */
    private fun merge(vararg rows: Int): Pair<MergeVideoActivity, List<VideoEntity>> {
        val merge = Robolectric.setupActivity(MergeVideoActivity::class.java)
        for (seconds in listOf(2, 3, 1)) {
            val values = ContentValues()
            values.put(Videos.DISPLAY_NAME, "v$seconds.mp4")
            values.put(Videos.MIME_TYPE, "video/mp4")
            values.put(Videos.DURATION, seconds * 1000L)
            values.put(Videos.SIZE, 1536L)
            val uri = merge.contentResolver.insert(Videos.EXTERNAL_CONTENT_URI, values)!!
            merge.contentResolver.query(uri, arrayOf(Videos.DATA), null, null, null)!!.use {
                it.moveToFirst()
                File(it.getString(0)).parentFile!!.mkdirs()
                Media.make(it.getString(0), seconds)
            }
        }
        // Setup has already launched the picker for a result. Reading nextStartedActivity as well
        // drains that launch, so Media.start later sees only activities that the run itself
        // starts.
        val pick = shadowOf(merge).nextStartedActivityForResult
        shadowOf(merge).nextStartedActivity
        val list = Robolectric.buildActivity(VideoListsActivity::class.java, pick.intent).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rv_videos)
        // Without a measure and layout pass, the RecyclerView has no child views to read or click.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 1000)
        val captions = (0 until 3).map { grid.getChildAt(it) }.map { it.findViewById<TextView>(R.id.tv_name).text.toString() + it.findViewById<TextView>(R.id.tv_size).text }
        // Each caption is the tv_name text (the duration) followed by the size, so 2000 ms with
        // 1536 bytes gives 00:02 and 1.5KB. A set is compared because the list order need not
        // match the insertion order.
        assertEquals(setOf("00:011.5KB", "00:021.5KB", "00:031.5KB"), captions.toSet())
        for (row in rows) grid.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        list.findViewById<View>(R.id.btn_confirm).performClick()
        val result = shadowOf(list).resultIntent
        // Delivers the picker's result to the merge screen as the answer to its original request.
        shadowOf(merge).receiveResult(pick.intent, Activity.RESULT_OK, result)
        return merge to result.getParcelableArrayListExtra<VideoEntity>(VideoListsActivity.VIDEO_ENTITY)!!
    }

    @Test
    fun joinsTheMarkedVideosInOrder() {
        val (merge, marked) = merge(0, 2)
        assertEquals(2, marked.size)
        val output = Media.output(merge)
        // Durations are taken from the returned entities, in milliseconds, because the rows follow
        // list order and not the 2, 3, 1 insertion order.
        val first = marked[0].videoDuration / 1000.0
        assertEquals(first + marked[1].videoDuration / 1000.0, Media.duration(output), 0.2)
        // The output's frame at the join time must match the second video's first frame to within
        // one gray level on average.
        assertEquals(0.0, Media.diff(Media.frame(output, first), Media.frame(marked[1].videoPath!!)), 1.0)
    }

    @Test
    fun oneMarkedVideoIsRefused() {
        assertNull(Media.start(merge(1).first))
        assertEquals("请至少选择两个视频", ShadowToast.getTextOfLatestToast())
    }
}
