/*
 * Shows one frame of a video file in each row, so the list of thumbnails steps through the video
 * at a fixed interval. Each row asks Glide for the frame at its position times that interval.
 */
package com.obderel.video.adapter

import android.media.MediaMetadataRetriever
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obderel.video.R

import java.io.File
import java.util.concurrent.TimeUnit

class ThumbnailAdapter(data: MutableList<File>) :
    BaseQuickAdapter<File, BaseViewHolder>(R.layout.adapter_thumbnail, data) {

    private val FRAME_INTERVAL_TIME_S: Int = 1

    override fun convert(holder: BaseViewHolder, item: File) {
        // Row 3 with the one-second interval asks for the frame at 3 s, which is 3,000,000
        // microseconds; row 0 gets the frame at the start.
        val requestOptions = RequestOptions.frameOf(
            TimeUnit.SECONDS.toMicros(
                (holder.layoutPosition * FRAME_INTERVAL_TIME_S).toLong()
            )
        )

        requestOptions.set(
            VideoDecoder.FRAME_OPTION,
            MediaMetadataRetriever.OPTION_CLOSEST
        )
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        requestOptions.dontTransform()

        Glide.with(context)
            .load(item)
            .apply(requestOptions)
            .into(holder.getView<ImageView>(R.id.video_thumb))
    }
}
