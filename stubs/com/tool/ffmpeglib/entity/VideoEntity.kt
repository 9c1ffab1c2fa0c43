// Stand-in for the FFmpeg library's VideoEntity: one picked or listed video (or image), Parcelable so
// that a list of them travels in an Intent.
package com.tool.ffmpeglib.entity

import android.os.Parcel
import android.os.Parcelable

class VideoEntity(
    var id: Int,
    var videoName: String?,
    var videoPath: String?,
    var videoDuration: Long,
    var videoSize: Long,
    var isSelect: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(videoName)
        dest.writeString(videoPath)
        dest.writeLong(videoDuration)
        dest.writeLong(videoSize)
        dest.writeInt(if (isSelect) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoEntity> {
            override fun createFromParcel(source: Parcel) = VideoEntity(
                source.readInt(), source.readString(), source.readString(),
                source.readLong(), source.readLong(), source.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoEntity>(size)
        }
    }
}
