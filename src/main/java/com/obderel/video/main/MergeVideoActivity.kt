/*
 * Starts the video picker as soon as it is created. On RESULT_OK it replaces the entities with the
 * picked list and refreshes the preview; after a cancel, entities stay as before. On start, ready
 * refuses fewer than two videos, and command writes a list file for FFmpeg's concat demuxer.
 */
package com.obderel.video.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.obderel.video.EditActivity
import com.obderel.video.VideoListsActivity
import com.tool.ffmpeglib.entity.VideoEntity

import java.io.File

/** Joins the videos chosen in VideoListsActivity, in order. */
class MergeVideoActivity : EditActivity() {

    override val editTitle = "视频拼接"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivityForResult(Intent(this, VideoListsActivity::class.java), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.getParcelableArrayListExtra<VideoEntity>(VideoListsActivity.VIDEO_ENTITY)?.let { entities = it }
            preview()
        }
    }

    override fun ready() = (entities.size >= 2).also { if (!it) toast("请至少选择两个视频") }

    override fun command(input: String, output: String): List<String> {
        val list = File(cacheDir, "merge.txt")
        // Each path is single-quoted, with each ' written as '\''; a'b.mp4 becomes file
        // 'a'\''b.mp4'.
        list.writeText(entities.joinToString("") { "file '${it.videoPath!!.replace("'", "'\\''")}'\n" })
        // -safe 0 accepts absolute paths in the list; the input argument goes unused because the
        // list names every file.
        return listOf("-f", "concat", "-safe", "0", "-i", list.path, output)
    }
}
