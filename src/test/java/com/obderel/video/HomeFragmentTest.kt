/*
 * Checks the home tab's entry points on a live MainActivity. Each tip, the banner and the more
 * link must open the matching WebPage. Each editing tile must pass the picker's result on to its
 * editor. assertPage builds WebPage from the last started intent and reads back the top bar title
 * and the WebView's last loaded URL. The tile test calls the picker's static result listener
 * directly, so no real picking happens.
 */
package com.obderel.video

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.obderel.video.main.MergeVideoActivity
import com.obderel.video.model.skillData
import com.tool.ffmpeglib.entity.VideoEntity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh MainActivity
     * starting on tab 0.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)

    private fun click(view: Int) = activity.findViewById<View>(view).performClick()

    /** The page that was started: WebPage with that title, loading that link. */
    private fun assertPage(title: String, link: String) {
        val page = Robolectric.buildActivity(WebPage::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(title, page.findViewById<com.qmuiteam.qmui.widget.QMUITopBar>(R.id.top_bar).titleView!!.text)
        assertEquals(link, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun tipsBannerAndMoreOpenTheirPages() {
        val skills = activity.findViewById<LinearLayout>(R.id.skill_ll)
        // The home screen holds one view per skillData entry, in list order.
        assertEquals(skillData.size, skills.childCount)
        skills.getChildAt(1).performClick()
        assertPage(skillData[1].title, skillData[1].link)
        // The banner opens a fixed title and address rather than a skillData entry.
        click(R.id.banner)
        assertPage("视频剪辑技巧", "https://app.yinxiang.com/fx/65b20e98-f8e5-4557-991f-8d27a2763b6e")

        // More switches to the tips tab; SkillFragment's root is a RecyclerView, and it is the
        // only visible fragment.
        click(R.id.tv_more)
        val tips = activity.supportFragmentManager.fragments.single { it.isVisible }.requireView() as RecyclerView
        // A forced layout creates the view holders, so position 2 can be found.
        tips.measure(0, 0)
        tips.layout(0, 0, 1000, 1000)
        tips.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertPage(skillData[2].title, skillData[2].link)
    }

    @Test
    fun eachTileHandsThePickToItsEditor() {
        val tiles = listOf(
            R.id.item1 to FormatActivity::class.java, R.id.item2 to CompressActivity::class.java,
            R.id.item3 to GifActivity::class.java, R.id.item4 to ClipActivity::class.java,
            R.id.video1 to FilterActivity::class.java, R.id.video2 to CropActivity::class.java,
            R.id.video3 to MultiReverseActivity::class.java, R.id.video4 to SpecSkillVideoActivity::class.java,
            R.id.video5 to ReverseVideoActivity::class.java, R.id.video6 to SpecSkillVideoActivity::class.java,
            R.id.video8 to SpeedVideoActivity::class.java, R.id.video9 to SpecSkillVideoActivity::class.java
        )
        val media = LocalMedia()
        media.realPath = "/sdcard/DCIM/a.mp4"
        media.duration = 4000
        media.size = 2048
        val skillTypes = ArrayList<Int>()
        for ((tile, editor) in tiles) {
            // The field is cleared before each click, so each tile click starts with no earlier
            // click time recorded.
            ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L)
            click(tile)
            // The first started activity is the picker; reading it here leaves the editor as the
            // next one.
            assertNotNull(shadowOf(activity).nextStartedActivity)
            // The picked media goes straight to the result listener that the tile's click
            // registered.
            PictureSelectionConfig.listener.onResult(mutableListOf(media))
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(editor.name, next.component!!.className)
            val entity = next.getParcelableArrayListExtra<VideoEntity>(VideoListsActivity.VIDEO_ENTITY)!!.single()
            // Path, duration and size must reach the entity unchanged.
            assertEquals(listOf<Any?>(media.realPath, 4000L, 2048L), listOf(entity.videoPath, entity.videoDuration, entity.videoSize))
            if (editor == SpecSkillVideoActivity::class.java) skillTypes.add(next.getIntExtra("data:skill_type", -1))
        }
        // Tiles video4, video6 and video9 open SpecSkillVideoActivity with types 1, 0 and 2, in
        // that order.
        assertEquals(listOf(1, 0, 2), skillTypes)
        // video7 opens MergeVideoActivity directly, with no picker, because merge starts its own
        // video list.
        click(R.id.video7)
        assertEquals(MergeVideoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
