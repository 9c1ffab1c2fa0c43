/*
 * Launches MainActivity under Robolectric with native graphics. It checks the visible labels, the
 * selected tab and which fragment each tab shows.
 */
package com.obderel.video

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obderel.video.main.HomeFragment
import com.obderel.video.main.MineFragment
import com.obderel.video.model.skillData

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: launches MainActivity, prints the texts on screen and writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * Collects text depth-first in child order. A view that is not VISIBLE hides its whole
     * subtree, and TextView subclasses such as Button count as text.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startShowsHomeTab() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val root = activity.window.decorView
        // Empty texts are dropped so that blank views do not pad the printed list.
        val shown = texts(root).filter { it.isNotEmpty() }
        println("On screen: " + shown.joinToString(" | "))
        assertTrue(shown.containsAll(listOf("格式转换", "视频压缩", "转GIF", "视频裁剪", "更多", skillData[0].title)))
        assertTrue(activity.findViewById<View>(R.id.tab_home).isSelected)

        // An exact 1080x1920 measure and layout gives the decor view a size to draw at. The target
        // directory must already exist, or opening the output file throws.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun selectTabShowsThatTabAndMarksIt() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.selectTab(2)
        val fragments = activity.supportFragmentManager.fragments
        // single fails unless exactly one fragment is visible, so the other tabs must really be
        // hidden.
        assertTrue(fragments.single { it.isVisible } is MineFragment)
        assertTrue(activity.findViewById<View>(R.id.tab_mine).isSelected)
        assertTrue(!activity.findViewById<View>(R.id.tab_home).isSelected)

        activity.findViewById<View>(R.id.tab_skill).performClick()
        // The skill tab's root view is itself the RecyclerView, with one row for each skillData
        // entry.
        val tips = activity.supportFragmentManager.fragments.single { it.isVisible }.requireView() as RecyclerView
        assertEquals(skillData.size, tips.adapter!!.itemCount)
        // Selecting by index shows HomeFragment again after a tab click.
        activity.selectTab(0)
        assertTrue(activity.supportFragmentManager.fragments.single { it.isVisible } is HomeFragment)
    }
}
