/*
 * Checks PictureResultActivity when it opens on a PNG made by Media. Opening records the image
 * unless the intent carries a from extra. Saving inserts into the image media store and broadcasts
 * a scan.
 */
package com.obderel.video

import android.content.Intent
import android.provider.MediaStore
import android.view.View

import com.obderel.video.main.PictureResultActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * NATIVE graphics mode uses real bitmap decoding and drawing, so the generated PNG can be loaded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureResultActivityTest {

    /**
     * The image is made for each test instance, since JUnit creates a new instance for every test.
     */
    private val image = Media.make("result.png")
    private val records = Media.records()

    private fun open(intent: Intent = Intent()) = Robolectric.buildActivity(
        PictureResultActivity::class.java,
        intent.setClass(RuntimeEnvironment.getApplication(), PictureResultActivity::class.java)
            .putExtra(PictureResultActivity.IMG_PATH, image)
    ).setup().get()

    @Test
    fun openingRecordsTheImageAndSaveReachesTheGallery() {
        val activity = open()
        val record = records.queryForAll().last()
        // Type 0 marks an image record, where Media.output expects 1 for video output.
        assertEquals(listOf<Any?>(image, 0), listOf(record.filePath, record.type))
        activity.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("保存成功请在相册查看", ShadowToast.getTextOfLatestToast())
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.contentResolver).insertStatements.last().uri)
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.application).broadcastIntents.last().action)
    }

    @Test
    fun openedFromARecordAddsNone() {
        val before = records.countOf()
        // With the from extra set, no record is added, so the count must stay the same.
        open(Intent().putExtra("from", 0))
        assertEquals(before, records.countOf())
    }
}
