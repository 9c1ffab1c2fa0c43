/*
 * Defines the concrete editors on top of EditActivity. Each subclass supplies a title, optional
 * option labels and the FFmpeg argument list for the chosen index; EditActivity builds the radio
 * buttons, keeps `option` and runs the command. Inside a command, `option` indexes parallel lists,
 * so each such list needs as many entries as `options`. Editors with no options keep option at 0.
 * Editors that set imageResult write png unless they override extension, and hand their output to
 * the picture result screen. ClipActivity and AddMarkActivity reveal extra views only after
 * super.onCreate has set the shared layout.
 */
package com.obderel.video

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obderel.video.adapter.ThumbnailAdapter

import java.io.File

/** The editors: each names its title, options and FFmpeg arguments; EditActivity does the rest. */

class FormatActivity : EditActivity() {
    override val editTitle = "格式转换"
    override val options = listOf("mp4", "mkv", "avi", "mov")
    /**
     * The chosen label is the file extension, and FFmpeg picks the container from the output name,
     * so the arguments need nothing beyond input and output.
     */
    override fun extension() = options[option]
    override fun command(input: String, output: String) = listOf("-i", input, output)
}

class CompressActivity : EditActivity() {
    override val editTitle = "视频压缩"
    override val options = listOf("高画质", "中画质", "低画质")
    /**
     * Example, option 2 on a 320x240 input: trunc(320*0.25/2)*2 = 80 wide, and -2 gives the height
     * that keeps the aspect, rounded to even, so 60; crf 34 goes with it.
     */
    override fun command(input: String, output: String) = listOf(
        "-i", input, "-vf", "scale=trunc(iw*${listOf(0.75, 0.5, 0.25)[option]}/2)*2:-2",
        "-crf", listOf("26", "30", "34")[option], output
    )
}

class GifActivity : EditActivity() {
    override val editTitle = "视频转GIF"
    override val options = listOf("前3秒", "前5秒")
    override val imageResult = true
    override fun extension() = "gif"
    /**
     * -t placed before -i limits how much input is read to 3 or 5 seconds; the frames are then
     * resampled to 10 per second and scaled to 320 wide, keeping the aspect.
     */
    override fun command(input: String, output: String) =
        listOf("-t", listOf("3", "5")[option], "-i", input, "-vf", "fps=10,scale=320:-1", output)
}

class ClipActivity : EditActivity() {
    override val editTitle = "视频裁剪"
    override val options = listOf("3秒", "5秒", "10秒")
    /**
     * Second the cut starts at; 0 until a strip item is tapped.
     */
    private var startSecond = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs at least one entity with a path: entities[0] and the !! throw otherwise.
        val video = File(entities[0].videoPath!!)
        // One strip item per whole second, each given the same file; 8000 ms gives 8 items, and a
        // video shorter than one second gives none.
        val adapter = ThumbnailAdapter(MutableList((entities[0].videoDuration / 1000).toInt()) { video })
        adapter.setOnItemClickListener { _, _, position -> startSecond = position }
        findViewById<RecyclerView>(R.id.frames).also {
            it.visibility = View.VISIBLE
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    /**
     * -ss before -i seeks the input to startSecond, then -t keeps 3, 5 or 10 seconds, or less if
     * the video ends first.
     */
    override fun command(input: String, output: String) =
        listOf("-ss", "$startSecond", "-i", input, "-t", listOf("3", "5", "10")[option], output)
}

class FilterActivity : EditActivity() {
    override val editTitle = "视频滤镜"
    override val options = listOf("黑白", "复古", "底片", "模糊")
    override fun command(input: String, output: String) = listOf(
        "-i", input, "-vf", listOf(
            "hue=s=0",
            "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
            "negate",
            "boxblur=5:1"
        )[option], output
    )
}

class CropActivity : EditActivity() {
    override val editTitle = "画面裁剪"
    override val options = listOf("1:1", "4:3", "16:9", "9:16")
    override fun command(input: String, output: String): List<String> {
        // The label must be exactly w:h; "16:9" gives w=16, h=9.
        val (w, h) = options[option].split(":")
        // Keeps the largest w:h rectangle that fits, rounded down to even sizes and centred by
        // crop's default position. The escaped comma stops the filter parser from splitting min's
        // arguments. Example, 1:1 on 320x240: min(320, 240) = 240 and min(240, 320) = 240, giving
        // 240x240.
        return listOf("-i", input, "-vf", "crop=trunc(min(iw\\,ih*$w/$h)/2)*2:trunc(min(ih\\,iw*$h/$w)/2)*2", output)
    }
}

class MultiReverseActivity : EditActivity() {
    override val editTitle = "视频鬼畜"
    override val options = listOf("1次", "2次", "3次")
    override fun command(input: String, output: String): List<String> {
        // Option n gives 2(n+1) copies; option 1 gives 4.
        val parts = 2 * (option + 1)
        val split = (0 until parts).joinToString("") { "[v$it]" }
        val reversed = (1 until parts step 2).joinToString("") { "[v$it]reverse[r$it];" }
        // For 4 parts the chain is split=4[v0][v1][v2][r3-style pairs], reversing copies 1 and 3,
        // then [v0][r1][v2][r3]concat=n=4, so forward and backward alternate; -an drops audio
        // because only video is concatenated.
        val joined = (0 until parts).joinToString("") { if (it % 2 == 0) "[v$it]" else "[r$it]" }
        return listOf("-i", input, "-filter_complex", "[0:v]split=$parts$split;$reversed${joined}concat=n=$parts", "-an", output)
    }
}

/** Mirror (0), split screen (1) or rotation (2), by extra "data:skill_type". */
class SpecSkillVideoActivity : EditActivity() {
    /**
     * Read on first use, which is the editTitle lookup in EditActivity.onCreate; a type outside
     * 0..2 throws there.
     */
    private val type by lazy { intent.getIntExtra("data:skill_type", 0) }
    override val editTitle: String get() = listOf("视频镜像", "视频分屏", "视频旋转")[type]
    /**
     * Type 1 halves the width to an even value, duplicates it and stacks the copies side by side,
     * so the size stays about the same; type 2 rotates 90 degrees clockwise, swapping width and
     * height.
     */
    override fun command(input: String, output: String) = listOf(
        "-i", input, "-filter_complex",
        listOf("hflip", "scale=trunc(iw/4)*2:ih,split[a][b];[a][b]hstack", "transpose=1")[type], output
    )
}

class ReverseVideoActivity : EditActivity() {
    override val editTitle = "视频倒放"
    override fun command(input: String, output: String) = listOf("-i", input, "-vf", "reverse", "-af", "areverse", output)
}

class SpeedVideoActivity : EditActivity() {
    override val editTitle = "视频变速"
    override val options = listOf("0.5x", "1.5x", "2x")
    override fun command(input: String, output: String): List<String> {
        // setpts divides timestamps by the factor and atempo speeds the audio by the same factor,
        // so 2 halves the duration and 0.5 doubles it.
        val speed = listOf("0.5", "1.5", "2")[option]
        return listOf("-i", input, "-vf", "setpts=PTS/$speed", "-af", "atempo=$speed", output)
    }
}

/** Clears the chosen corner's logo with FFmpeg's delogo, on a copy of that corner at a fixed size. */
open class DelogoActivity : EditActivity() {
    override val editTitle = "视频去水印"
    override val options = listOf("左上角", "右上角", "左下角", "右下角")
    override fun command(input: String, output: String): List<String> {
        // Options run top-left, top-right, bottom-left, bottom-right, so odd indices are the right
        // side and 2 and 3 are the bottom.
        val right = option % 2 == 1
        val bottom = option >= 2
        // One copy is cut to the chosen corner quarter, scaled to 64x64 and cleared by delogo
        // inside a 1-pixel border. It is then scaled back to a quarter of the frame against the
        // other copy with scale2ref and overlaid on that same corner, leaving the rest of the
        // frame untouched.
        return listOf(
            "-i", input, "-filter_complex",
            "[0:v]split[a][b];[b]crop=iw/4:ih/4:${if (right) "iw*3/4" else "0"}:${if (bottom) "ih*3/4" else "0"}," +
                "scale=64:64,delogo=x=1:y=1:w=62:h=62[l];[l][a]scale2ref=main_w/4:main_h/4[l2][a2];" +
                "[a2][l2]overlay=${if (right) "W-w" else "0"}:${if (bottom) "H-h" else "0"}",
            output
        )
    }
}

/**
 * Uses the same corner filter; imageResult sends the png to the picture result screen instead of
 * storing a record.
 */
class DelogoImageActivity : DelogoActivity() {
    override val editTitle = "图片去水印"
    override val imageResult = true
}

/** Draws the text of the mark field in the bottom-right corner. */
open class AddMarkActivity : EditActivity() {
    override val editTitle = "视频加水印"
    /**
     * Lazy, so it is first touched only after EditActivity.onCreate has set the layout.
     */
    private val mark by lazy { findViewById<EditText>(R.id.mark) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mark.visibility = View.VISIBLE
    }

    /**
     * Blank or whitespace-only text stops the run with a toast before command is built.
     */
    override fun ready() = mark.text.isNotBlank().also { if (!it) toast("请输入水印文字") }

    override fun command(input: String, output: String): List<String> {
        // The text reaches drawtext through a file, so colons or quotes typed in it are not read
        // as filter syntax; each run overwrites the file.
        val text = File(cacheDir, "mark.txt")
        text.writeText(mark.text.toString())
        // Font height is a tenth of the frame height; the text is white with a 2-pixel border, 10
        // pixels from the right and bottom edges.
        return listOf(
            "-i", input, "-vf",
            "drawtext=textfile=${text.path}:fontsize=h/10:fontcolor=white:borderw=2:x=w-tw-10:y=h-th-10",
            output
        )
    }
}

class ImageAddMarkActivity : AddMarkActivity() {
    override val editTitle = "图片加水印"
    override val imageResult = true
}
