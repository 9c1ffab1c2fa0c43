/*
 * Runs each editor under Robolectric with the intent a picker result would give. It then checks
 * the real FFmpeg output through the Media helpers that read sizes, durations and frames and
 * compare pixels. open adds one VideoEntity and an optional skill type, sets the activity up and
 * clicks the chosen option. image checks that the next screen is PictureResultActivity and returns
 * its path. The sizes expected below follow from a 320x240 input.
 */
package com.obderel.video

import android.content.Intent
import android.widget.EditText
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.obderel.video.Media.diff
import com.obderel.video.Media.duration
import com.obderel.video.Media.frame
import com.obderel.video.Media.make
import com.obderel.video.Media.output
import com.obderel.video.Media.probe
import com.obderel.video.main.PictureResultActivity
import com.tool.ffmpeglib.entity.VideoEntity

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Each editor, opened as its home tile opens it, on a test video; the output shows the edit. */
@RunWith(RobolectricTestRunner::class)
class EditorsTest {

    /**
     * seconds sets only the entity's duration, which ClipActivity turns into strip items; the
     * frames come from the file at path.
     */
    private fun <T : EditActivity> open(type: Class<T>, path: String, option: Int = 0, seconds: Int = 4, skill: Int = 0): T {
        val entity = VideoEntity(1, File(path).name, path, seconds * 1000L, File(path).length(), true)
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
            .putParcelableArrayListExtra(VideoListsActivity.VIDEO_ENTITY, arrayListOf(entity))
            .putExtra("data:skill_type", skill)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Radio children are added in option order, so child index equals option; editors without
        // options have no child, and the safe call skips the click.
        activity.findViewById<RadioGroup>(R.id.options).getChildAt(option)?.performClick()
        return activity
    }

    /** The image an image editor hands to PictureResultActivity. */
    private fun image(activity: EditActivity): String {
        // The !! fails the test when Media.start gives no next intent, as it does on a refused or
        // failed run.
        val next = Media.start(activity)!!
        assertEquals(PictureResultActivity::class.java.name, next.component!!.className)
        return next.getStringExtra(PictureResultActivity.IMG_PATH)!!
    }

    private fun size(path: String) = probe(path, "stream=width,height")

    @Test
    fun formatWritesTheChosenContainer() {
        // Option 1 is mkv, so both the extension and the probed format name must show it.
        val output = output(open(FormatActivity::class.java, make("in.mp4"), option = 1))
        assertTrue(output.endsWith(".mkv") && probe(output, "format=format_name").contains("matroska"))
    }

    @Test
    fun compressScalesDown() {
        // Option 2 scales by 0.25 with even rounding: 320x240 becomes 80,60.
        assertEquals("80,60", size(output(open(CompressActivity::class.java, make("in.mp4"), option = 2))))
    }

    @Test
    fun gifTakesTheFirstSecondsToPictureResult() {
        // Option 0 keeps 3 seconds, scaled to 320 wide, so 320x240 stays 320,240.
        val gif = image(open(GifActivity::class.java, make("in.mp4")))
        assertEquals(3.0, duration(gif), 0.2)
        assertEquals("320,240", size(gif))
    }

    @Test
    fun clipTakesTheChosenLengthFromTheTappedSecond() {
        val input = make("in.mp4", 8)
        val activity = open(ClipActivity::class.java, input, seconds = 8)
        val strip = activity.findViewById<RecyclerView>(R.id.frames)
        // Measuring and laying out the strip creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        strip.measure(0, 0)
        strip.layout(0, 0, 1000, 200)
        // An 8000 ms duration gives 8 items.
        assertEquals(8, strip.adapter!!.itemCount)
        // Tapping item 2 sets the start to second 2, so the output's first frame should match the
        // input at 2.0 s.
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val output = output(activity)
        assertEquals(3.0, duration(output), 0.2)
        assertTrue(diff(frame(output), frame(input, 2.0)) < 1)
    }

    @Test
    fun filterNegates() {
        val input = make("in.mp4")
        // Inverting the negated frame byte by byte should give back the input frame, up to
        // compression loss.
        val negative = frame(output(open(FilterActivity::class.java, input, option = 2))).map { (255 - it).toByte() }
        assertTrue(diff(negative.toByteArray(), frame(input)) < 12)
    }

    @Test
    fun cropCutsTheCentreToTheRatio() {
        // 1:1 keeps the largest centred square of 320x240, which is 240x240.
        assertEquals("240,240", size(output(open(CropActivity::class.java, make("in.mp4")))))
    }

    @Test
    fun multiReverseRepeatsForwardAndBack() {
        val input = make("in.mp4", 2)
        // Option 1 makes four 2-second segments, forward, back, forward, back, totalling 8 s. At
        // 2.0 s the first reversed segment begins, so that frame is compared with frame(input,
        // -1.0), as in the reverse test.
        val output = output(open(MultiReverseActivity::class.java, input, option = 1, seconds = 2))
        assertEquals(8.0, duration(output), 0.3)
        assertTrue(diff(frame(output, 2.0), frame(input, -1.0)) < 2)
    }

    @Test
    fun specSkillTakesItsEffectFromTheType() {
        // Skill type 2 rotates, so 320x240 becomes 240,320.
        assertEquals("240,320", size(output(open(SpecSkillVideoActivity::class.java, make("in.mp4"), skill = 2))))
    }

    @Test
    fun reverseStartsWithTheLastFrame() {
        val input = make("in.mp4")
        assertTrue(diff(frame(output(open(ReverseVideoActivity::class.java, input))), frame(input, -1.0)) < 2)
    }

    @Test
    fun speedTwiceHalvesTheDuration() {
        // Option 2 is 2x, so the duration halves; the expected 2.0 assumes a 4-second input.
        assertEquals(2.0, duration(output(open(SpeedVideoActivity::class.java, make("in.mp4"), option = 2))), 0.25)
    }

    @Test
    fun delogoClearsOnlyTheChosenCorner() {
        val input = make("in.mp4")
        // Option 1 is the top-right corner, for both the video and the image editor.
        val video = frame(output(open(DelogoActivity::class.java, input, option = 1)))
        val picture = make("in.png")
        val image = frame(image(open(DelogoImageActivity::class.java, picture, option = 1)))
        for ((output, source) in listOf(video to frame(input), image to frame(picture))) {
            // The first region lies where the top-right quarter is cleared, so it must change; the
            // second lies away from that corner and must barely change.
            assertTrue(diff(output, source, 240, 0, 320, 60) > 2)
            assertTrue(diff(output, source, 0, 120, 240, 240) < 1)
        }
    }

    @Test
    fun markIsDrawnAndAnEmptyOneRefused() {
        val input = make("in.mp4")
        val activity = open(AddMarkActivity::class.java, input)
        // With no text entered, ready refuses the run, so there is no next intent and the mark
        // toast shows.
        assertNull(Media.start(activity))
        assertEquals("请输入水印文字", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.mark).setText("Mark")
        val video = frame(output(activity))
        val picture = make("in.png")
        val imageActivity = open(ImageAddMarkActivity::class.java, picture)
        imageActivity.findViewById<EditText>(R.id.mark).setText("Mark")
        val image = frame(image(imageActivity))
        for ((output, source) in listOf(video to frame(input), image to frame(picture))) {
            // The text is drawn bottom-right, so that area differs while the top-left stays close
            // to the source.
            assertTrue(diff(output, source, 200, 200, 320, 240) > 5)
            assertTrue(diff(output, source, 0, 0, 160, 120) < 2)
        }
    }

    @Test
    fun unreadableInputShowsTheFailure() {
        val records = Media.records()
        val before = records.countOf()
        // A text file with an .mp4 name makes FFmpeg fail.
        val text = make("in.png").replace("in.png", "bad.mp4").also { java.io.File(it).writeText("not a video") }
        assertNull(Media.start(open(ReverseVideoActivity::class.java, text)))
        assertEquals("处理失败", ShadowToast.getTextOfLatestToast())
        // A failed run must add no CacheFile record.
        assertEquals(before, records.countOf())
    }
}
