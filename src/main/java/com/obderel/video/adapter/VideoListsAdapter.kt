/*
 * Lists video entries with their formatted duration, their size, a selection mark and a Glide
 * thumbnail loaded from the video path. Row taps go to the listener given to
 * setOnItemClickListener, along with the row's position and its entry.
 */
package com.obderel.video.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obderel.video.R
import com.obderel.video.utils.TimeUtil
import com.tool.ffmpeglib.entity.VideoEntity
import com.tool.ffmpeglib.util.VideoUitls

class VideoListsAdapter(data: MutableList<VideoEntity>) :
    BaseQuickAdapter<VideoEntity, BaseViewHolder>(R.layout.adapter_video_lists, data) {


    /**
     * Null until a listener is set, and until then taps on rows are ignored.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, videoEntity: VideoEntity)
    }

    /**
     * 设置item点击事件接口
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: VideoEntity) {

        holder.setText(R.id.tv_name, TimeUtil.format(item.videoDuration))
            .setVisible(R.id.iv_select, item.isSelect)
            .setText(R.id.tv_size, VideoUitls.getSize(item.videoSize))

        Glide.with(context)
            .load(item.videoPath)
            .into(holder.getView<ImageView>(R.id.iv))

        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so it matches
            // the row's current place in the list.
            mOnItemClickListener?.onItemClick(holder.adapterPosition, item)
        }

    }
}
