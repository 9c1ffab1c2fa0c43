/*
 * Previews an image whose path arrives in the IMG_PATH extra, records it as a cached file, and
 * lets the user copy it into the gallery. Saving first shows an interstitial ad through AdSdk,
 * then inserts the image through MediaStore and asks the media scanner to index the file. The
 * activity also implements the native express ad callbacks: a loaded ad is rendered, then shown as
 * an interaction ad once rendering succeeds.
 */
package com.obderel.video.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.obderel.video.BaseActivity
import com.obderel.video.R
import com.obderel.video.RefreshEvent
import com.obderel.video.ad.AdSdk
import com.obderel.video.model.CacheFile
import com.obderel.video.model.CacheFileDao
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.QMUITopBar

import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

class PictureResultActivity: BaseActivity(), TTAdNative.NativeExpressAdListener {


    companion object {
        /**
         * Extra key for the image's file path. onCreate requires it, since cacheData is called
         * with a non-null assertion.
         */
        const val IMG_PATH = "data:image_path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_result)

        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        val leftImage = topBar.addLeftBackImageButton()
        leftImage.setImageResource(R.drawable.back)
        leftImage.setOnClickListener {
            finish()
        }
        topBar.setTitle("图片预览")

        val imgPath = intent.getStringExtra(IMG_PATH)
        val coverImage = findViewById<ImageView>(R.id.result_cover)
        Glide.with(this).load(File(imgPath)).into(coverImage)

        cacheData(imgPath!!)

        val btnSave = findViewById<TextView>(R.id.btn_save)
        btnSave.setOnClickListener {
            AdSdk.getInstance().showInterAd(this, true)
            try {
                // Copies the file into the gallery under its file name; a missing file is reported.
                MediaStore.Images.Media.insertImage(
                    contentResolver, imgPath,
                    File(imgPath).name, null
                )
                ToastUtils.s(this, "保存成功请在相册查看")
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                ToastUtils.s(this, "保存失败")
            }
            // This runs whether or not the insert succeeded, and asks the scanner to index the
            // original file path.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(imgPath))))
        }
    }

    /** Records a newly produced image unless the screen was opened from an existing entry. */
    private fun cacheData(path: String) {
        // Without a "from" extra the default -1 is read, so the image is stored. A value of 0 or
        // more skips both storing the image and posting the refresh event.
        if (intent.getIntExtra("from", -1) < 0) {
            val cacheFile = CacheFile()
            cacheFile.filePath = path
            cacheFile.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(Date())
            cacheFile.type = 0
            CacheFileDao(this).add(cacheFile)
            // Subscribers to RefreshEvent can reload their list to include the new entry.
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    override fun onError(code: Int, message: String?) {

    }

    override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
        // Only the first ad of a non-empty list is used; a null or empty list does nothing.
        if (list != null && list.size > 0) {
            val ad = list[0]
            ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {

                }

                override fun onAdShow(view: View, type: Int) {

                }

                override fun onAdDismiss() {

                }

                override fun onRenderFail(view: View, msg: String, code: Int) {

                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    ad.showInteractionExpressAd(this@PictureResultActivity)
                }
            })
            // Rendering reports back through onRenderSuccess, where the ad is shown over this
            // activity.
            ad.render()
        }
    }
}
