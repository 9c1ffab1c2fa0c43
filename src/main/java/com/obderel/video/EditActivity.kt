package com.obderel.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.bumptech.glide.Glide
import com.obderel.video.main.PictureResultActivity
import com.obderel.video.model.CacheFile
import com.obderel.video.model.CacheFileDao
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tool.ffmpeglib.FFmpegCmd
import com.tool.ffmpeglib.entity.VideoEntity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * What every editor shares: it previews the first entity under VideoListsActivity.VIDEO_ENTITY,
 * offers its options (the first chosen), and on start runs its FFmpeg arguments off the main
 * thread into the app's external files folder. A video output is recorded; an image output opens
 * PictureResultActivity, which records it.
 */
abstract class EditActivity : BaseActivity() {

    protected abstract val editTitle: String
    protected open val options = listOf<String>()
    protected open val imageResult = false
    protected var option = 0
    protected var entities = ArrayList<VideoEntity>()

    /** FFmpeg's arguments that turn input into output, for the chosen option. */
    protected abstract fun command(input: String, output: String): List<String>

    protected open fun extension() = if (imageResult) "png" else "mp4"

    /** False, with a toast, where the screen lacks what the run needs. */
    protected open fun ready() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        initTopBar(editTitle)
        intent.getParcelableArrayListExtra<VideoEntity>(VideoListsActivity.VIDEO_ENTITY)?.let { entities = it }
        preview()
        val group = findViewById<RadioGroup>(R.id.options)
        options.forEachIndexed { index, name ->
            group.addView(RadioButton(this).also { it.id = index + 1; it.text = name })
        }
        group.setOnCheckedChangeListener { _, id -> option = id - 1 }
        if (options.isNotEmpty()) group.check(1)
        findViewById<View>(R.id.btn_start).setOnClickListener { start() }
    }

    protected fun preview() {
        entities.firstOrNull()?.let {
            Glide.with(this).load(it.videoPath).into(findViewById<ImageView>(R.id.preview))
        }
    }

    private fun start() {
        if (!ready()) return
        val dialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("处理中...").create()
        dialog.show()
        val output = File.createTempFile("edit_", ".${extension()}", getExternalFilesDir(null))
        val args = command(entities[0].videoPath!!, output.path)
        Thread {
            val success = FFmpegCmd.exec(args)
            runOnUiThread {
                dialog.dismiss()
                finishRun(success, output)
            }
        }.start()
    }

    private fun finishRun(success: Boolean, output: File) {
        if (!success) {
            toast("处理失败")
        } else if (imageResult) {
            startActivity(Intent(this, PictureResultActivity::class.java).putExtra(PictureResultActivity.IMG_PATH, output.path))
        } else {
            val cacheFile = CacheFile()
            cacheFile.filePath = output.path
            cacheFile.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            cacheFile.type = 1
            CacheFileDao(this).add(cacheFile)
            EventBus.getDefault().post(RefreshEvent())
            toast("已保存：" + output.path)
        }
    }
}
