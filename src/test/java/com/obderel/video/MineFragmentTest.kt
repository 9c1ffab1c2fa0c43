/*
 * Exercises the Mine tab of MainActivity. Each item is clicked and the main looper is run on, then
 * the launched intent, the toast or the database state is checked. Refreshes subscribes on
 * EventBus to count the RefreshEvent posts that the clean action makes.
 */
package com.obderel.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.obderel.video.model.CacheFile
import com.obderel.video.model.CacheFileDao
import com.obderel.video.utils.UrlConst

import java.time.Duration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * The activity is built for each test instance, so every test starts on the Mine tab (index 2)
     * of a fresh activity.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java).also { it.selectTab(2) }

    private fun open(item: Int): Intent? {
        activity.findViewById<View>(item).performClick()
        // Runs 500 ms of looper time so that posted or delayed click work finishes. The result is
        // null when the click started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return shadowOf(activity).nextStartedActivity
    }

    class Refreshes {
        var count = 0

        @Subscribe
        fun onRefresh(event: RefreshEvent) {
            count++
        }
    }

    @Test
    fun itemsOpenAboutPrivacyFeedbackShareAndCheckUpdates() {
        val about = Robolectric.buildActivity(AboutActivity::class.java, open(R.id.item_about)).setup().get()
        assertEquals("爱剪辑视频 v1.0", about.findViewById<TextView>(R.id.tv_version).text)
        assertEquals(UrlConst.getAppPrivacy(), open(R.id.item_privacy)!!.getStringExtra("data:link"))
        assertTrue(activity.assets.open("privacy.html").reader().readText().contains("不会上传"))
        assertEquals(FeedbackActivity::class.java.name, open(R.id.item_feedback)!!.component!!.className)
        assertEquals(Intent.ACTION_CHOOSER, open(R.id.item_share)!!.action)
        open(R.id.item_update)
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackRefusesAnEmptyTextAndSendsAWrittenOne() {
        val feedback = Robolectric.setupActivity(FeedbackActivity::class.java)
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.et_content).setText("很好用")
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        // The feedback goes out through a chooser, and the intent that is sent is wrapped in its
        // EXTRA_INTENT.
        val send = shadowOf(feedback).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun cleanRemovesEveryRecordAndResetsTheSequence() {
        repeat(2) { CacheFileDao(activity).add(CacheFile().also { file -> file.filePath = "/v$it.mp4" }) }
        val records = Media.records()
        // The check is at least two because the table may already hold rows before these are
        // added.
        assertTrue(records.countOf() >= 2)
        val refreshes = Refreshes()
        // The subscriber is registered only around the click and removed after it. This way the
        // counter sees only this action's events and does not stay on the shared default bus.
        EventBus.getDefault().register(refreshes)
        open(R.id.item_clean)
        EventBus.getDefault().unregister(refreshes)
        assertEquals(0, records.countOf())
        // The AUTOINCREMENT counter in sqlite_sequence is reset to 0 as well, so the next record
        // gets id 1. queryRaw returns its columns as strings.
        assertEquals("0", records.queryRaw("select seq from sqlite_sequence where name = 'cache_file_info'").firstResult[0])
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, refreshes.count)
    }
}
