/*
 * Queries MediaStore once in onCreate for external videos, newest first by DATE_ADDED, and lays
 * them out in a three-column grid. Selection lives in each VideoEntity's isSelect flag, which a
 * tap flips. Confirm returns RESULT_OK with the selected entities, in list order, under
 * VIDEO_ENTITY; EditActivity and MergeVideoActivity read that key.
 */
package com.obderel.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obderel.video.adapter.VideoListsAdapter
import com.tool.ffmpeglib.entity.VideoEntity

/** Lists the device's videos; a tap marks or unmarks one, confirm hands the marked ones back. */
class VideoListsActivity : BaseActivity() {

    companion object {
        /**
         * Key for the entity list, both in this result and in the editors' starting intents.
         */
        const val VIDEO_ENTITY = "data:video_entity"
    }

    /**
     * loadVideos fills this before the adapter is built, and the adapter is given this same list.
     */
    private val videos = ArrayList<VideoEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_lists)
        initTopBar("选择视频")
        loadVideos()
        val adapter = VideoListsAdapter(videos)
        adapter.setOnItemClickListener(object : VideoListsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, videoEntity: VideoEntity) {
                videoEntity.isSelect = !videoEntity.isSelect
                adapter.notifyItemChanged(position)
            }
        })
        findViewById<RecyclerView>(R.id.rv_videos).also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // With nothing selected it still returns RESULT_OK, carrying an empty list.
            val intent = Intent().putParcelableArrayListExtra(VIDEO_ENTITY, ArrayList(videos.filter { it.isSelect }))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun loadVideos() {
        val columns = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE
        )
        // A null cursor leaves the list empty; use closes the cursor once reading ends.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                // Column indices follow the projection order: id, display name, file path,
                // duration in ms, size. Each entity starts unselected.
                videos.add(VideoEntity(it.getInt(0), it.getString(1), it.getString(2), it.getLong(3), it.getLong(4), false))
            }
        }
    }
}
