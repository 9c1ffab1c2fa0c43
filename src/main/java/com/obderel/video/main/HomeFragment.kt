/*
 * Hosts the home screen: it inflates fragment_main, fills the skill strip from skillData, and
 * binds the banner, the more link and each tool tile to an action. Nearly every tool follows one
 * path: open the PictureSelector gallery for one item, convert each picked LocalMedia into a
 * VideoEntity, store the list in a Bundle under VideoListsActivity.VIDEO_ENTITY and start the
 * matching Activity. The skill flow also stores an integer type, and the merge tile starts its
 * screen with no pick. All wiring happens in onViewCreated, after onCreateView has produced the
 * view that requireView() returns.
 */
package com.obderel.video.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obderel.video.AddMarkActivity
import com.obderel.video.ClipActivity
import com.obderel.video.CompressActivity
import com.obderel.video.CropActivity
import com.obderel.video.DelogoActivity
import com.obderel.video.DelogoImageActivity
import com.obderel.video.FilterActivity
import com.obderel.video.FormatActivity
import com.obderel.video.GifActivity
import com.obderel.video.ImageAddMarkActivity
import com.obderel.video.MainActivity
import com.obderel.video.MultiReverseActivity
import com.obderel.video.R
import com.obderel.video.ReverseVideoActivity
import com.obderel.video.SpecSkillVideoActivity
import com.obderel.video.SpeedVideoActivity
import com.obderel.video.VideoListsActivity
import com.obderel.video.WebPage
import com.obderel.video.ad.AdSdk
import com.obderel.video.model.skillData
import com.obderel.video.utils.GlideEngine
import com.obderel.video.widget.SkillView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tool.ffmpeglib.entity.VideoEntity

/**
 * Holds no fields of its own. Each picker callback is an anonymous object that captures the
 * fragment, so when the gallery returns the callback reaches requireActivity() and startActivity()
 * through it. Listeners are bound only in onViewCreated, so each new view from onCreateView gets
 * its own fresh set.
 */
class HomeFragment : Fragment() {
    // Picks one video and opens the special-skill editor with the given skill type
    private fun addSkill(type: Int) {
        // The chain configures the gallery before forResult opens it. It allows videos only and at
        // most one selection, and it leaves out clips shorter than three seconds, so a 2-second
        // clip is never offered. It also turns off in-gallery playback and uses GlideEngine for
        // thumbnails. The result arrives later in onResult, not as a return value of this method.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // Called once the user confirms a selection. The list parameter is nullable, and
                // it!! turns a null list into a NullPointerException before any Activity starts.
                // An empty list passes straight through and starts the editor with no videos.
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                           // The Long id from LocalMedia is narrowed with toInt(), which keeps
                           // only the low 32 bits, so an id of 4294967297 arrives as 1. A null
                           // entry throws at media!! before it is added.
                           videos.add(
                               VideoEntity(
                                   media!!.id.toInt(),
                                   media.fileName,
                                   media.realPath,
                                   media.duration,
                                   media.size,
                                   true
                               )
                           )
                        }
                    }
                    // Besides the shared video list, this Bundle carries the skill type under
                    // data:skill_type, so SpecSkillVideoActivity receives which of the three tiles
                    // was tapped: video6 passes 0, video4 passes 1 and video9 passes 2.
                    val bundle = Bundle()
                    bundle.putInt("data:skill_type", type)
                    // Storing the list in the Bundle relies on VideoEntity being Parcelable, and
                    // the receiver must read it back under VideoListsActivity.VIDEO_ENTITY.
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    // requireActivity() throws IllegalStateException if the fragment has been
                    // detached by the time the gallery reports back, so the launch depends on the
                    // fragment still being attached.
                    val intent = Intent(
                        requireActivity(),
                        SpecSkillVideoActivity::class.java
                    )
                    // putExtras copies the Bundle's entries into the Intent, so both the skill
                    // type and the list reach the new Activity as plain extras.
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                // Backing out of the gallery launches nothing and leaves the home screen as it
                // was.
                override fun onCancel() {
                }
            })
    }

    /**
     * Only inflates the layout. All lookups and listeners wait for onViewCreated, where
     * requireView() can return this view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself; passing true would attach the view a second time.
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One SkillView is created for each entry in skillData and appended in list order, so the
        // strip shows the entries in the same order as the data.
        for (skill in skillData) {
            val skillView = SkillView(requireActivity())
            skillView.setData(skill)
            // skill_ll is looked up again on every pass. It resolves to the same LinearLayout each
            // time, so all the entries collect inside that one container.
            requireView().findViewById<LinearLayout>(R.id.skill_ll).addView(skillView)
        }
        // The banner opens WebPage with a fixed title and link passed as the data:title and
        // data:link extras. WebPage has to read them under exactly these keys.
        requireView().findViewById<ImageView>(R.id.banner).setOnClickListener {
            val intent = Intent(requireActivity(), WebPage::class.java)
            intent.putExtra("data:title", "视频剪辑技巧")
            intent.putExtra(
                "data:link",
                "https://app.yinxiang.com/fx/65b20e98-f8e5-4557-991f-8d27a2763b6e"
            )
            startActivity(intent)

        }
        // The ad is placed into the ad_container FrameLayout. The host Activity and the final true
        // flag are passed to AdSdk as they stand.
        AdSdk.getInstance().showBanner(requireActivity(),requireView().findViewById<FrameLayout>(R.id.ad_container),true)
        // The four top tiles map item1 to formatVideo, item2 to compressVideo, item3 to toGif and
        // item4 to clipVideo. Each of them goes through a single-video pick.
        requireView().findViewById<ImageView>(R.id.item1).setOnClickListener {
            formatVideo()
        }
        requireView().findViewById<ImageView>(R.id.item2).setOnClickListener {
            compressVideo()
        }
        requireView().findViewById<ImageView>(R.id.item3).setOnClickListener {
            toGif()
        }
        requireView().findViewById<ImageView>(R.id.item4).setOnClickListener {
            clipVideo()
        }
        // Casting requireActivity() to MainActivity throws ClassCastException if this fragment is
        // hosted by any other Activity. selectTab(1) leaves the tab switch to the host.
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener {
            (requireActivity() as MainActivity).selectTab(1)
        }
        // Each of the nine video tiles starts one flow. Three of them, video4, video6 and video9,
        // share addSkill and differ only in the skill type they pass.
        requireView().findViewById<ImageView>(R.id.video1).setOnClickListener {
            filterVideo()
        }
        requireView().findViewById<ImageView>(R.id.video2).setOnClickListener {
            cropVideo()
        }
        requireView().findViewById<ImageView>(R.id.video3).setOnClickListener {
            multiReverse()
        }
        requireView().findViewById<ImageView>(R.id.video4).setOnClickListener {
            // The skill type sent to SpecSkillVideoActivity comes from this argument alone, not
            // from the tile's position in the grid.
            addSkill(1)
        }
        requireView().findViewById<ImageView>(R.id.video5).setOnClickListener {
            reverseVideo()
        }
        requireView().findViewById<ImageView>(R.id.video6).setOnClickListener {
            addSkill(0)
        }
        // Unlike the other tiles, video7 opens its screen directly, with no gallery pick first.
        requireView().findViewById<ImageView>(R.id.video7).setOnClickListener {
            mergeVideo()
        }
        requireView().findViewById<ImageView>(R.id.video8).setOnClickListener {
            speedVideo()
        }
        requireView().findViewById<ImageView>(R.id.video9).setOnClickListener {
            addSkill(2)
        }
    }

    /**
     * Uses the same single-video pick as the other flows and sends the chosen clip to
     * SpeedVideoActivity, from the video8 tile. Its Bundle holds only the video list, with no
     * extra keys.
     */
    private fun speedVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        // With maxSelectNum(1) the loop normally runs once. Each LocalMedia field
                        // is copied positionally into the VideoEntity constructor, so the argument
                        // order here has to match that constructor.
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    // Every flow here uses the same key, VideoListsActivity.VIDEO_ENTITY, so each
                    // target Activity reads its input under that one name.
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        SpeedVideoActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                // A cancelled pick ends the speed flow silently.
                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video and hands it to FormatActivity. The flow is reached from the item1 tile.
     */
    private fun formatVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    // list.let only scopes the list as it and runs even when the list is null. The
                    // it!! inside is what actually decides what happens to a null value.
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    // The Bundle is built fresh for each result, so nothing from an earlier pick
                    // carries over.
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        FormatActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video for GifActivity, from the item3 tile. The three-second minimum set by
     * videoMinSecond applies here as in the other video flows.
     */
    private fun toGif() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    // As in the other flows, only the list goes into this Bundle. GifActivity gets
                    // no settings from this screen.
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        GifActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video for CompressActivity, from the item2 tile. Size and duration are copied from
     * LocalMedia unchanged, so the receiver sees the values the gallery reported.
     */
    private fun compressVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // Runs when the user returns from the gallery. If the fragment is gone by then,
                // requireActivity() below throws instead of starting CompressActivity.
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        CompressActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks a single video for MultiReverseActivity, from the video3 tile. maxSelectNum(1) applies
     * here too, so the list handed over holds at most one entry.
     */
    private fun multiReverse() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        MultiReverseActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }


    /**
     * Picks one video for FilterActivity, wired to the video1 tile.
     */
    private fun filterVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        FilterActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video for ReverseVideoActivity, wired to the video5 tile.
     */
    private fun reverseVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        ReverseVideoActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video for CropActivity, wired to the video2 tile.
     */
    private fun cropVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        CropActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Opens the gallery for images rather than videos and passes the pick to DelogoImageActivity.
     * The picked image is still wrapped in a VideoEntity and sent under VIDEO_ENTITY, so the
     * receiver reads it the same way it would read a video.
     */
    private fun delogoImage() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // The same field-by-field conversion used for videos is applied to the picked
                // image, including its duration and size as the gallery reports them.
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        DelogoImageActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video for DelogoActivity, with the same limits and the same hand-off as the other
     * video flows.
     */
    private fun delogo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        DelogoActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Image pick for ImageAddMarkActivity. This chain sets only the media type, the one-item limit
     * and the image engine, without the video-only options the other chains pass.
     */
    private fun addImageMark() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // The image result goes through the same VideoEntity conversion and the same
                // VIDEO_ENTITY key as every video flow.
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        ImageAddMarkActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })

    }

    /**
     * Picks one video for AddMarkActivity, using the same chain and hand-off as the other video
     * flows.
     */
    private fun addVideoMark() {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .videoMinSecond(3)
                .isPreviewVideo(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(list: MutableList<LocalMedia?>?) {
                        val videos = ArrayList<VideoEntity?>()
                        list.let {
                            for (media in it!!) {
                                videos.add(
                                    VideoEntity(
                                        media!!.id.toInt(),
                                        media.fileName,
                                        media.realPath,
                                        media.duration,
                                        media.size,
                                        true
                                    )
                                )
                            }
                        }
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(
                            VideoListsActivity.VIDEO_ENTITY,
                            videos
                        )
                        val intent = Intent(
                            requireActivity(),
                            AddMarkActivity::class.java
                        )
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                    override fun onCancel() {
                    }
                })
    }

    /**
     * Starts MergeVideoActivity with no extras, so no VIDEO_ENTITY list is passed. The class has
     * no import, so it resolves from this package.
     */
    private fun mergeVideo() {
        startActivity(Intent(requireContext(), MergeVideoActivity::class.java))

    }

    /**
     * Picks one video for ClipActivity, from the item4 tile, and follows the same steps as the
     * other single-pick flows.
     */
    private fun clipVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .videoMinSecond(3)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // Called on confirm. A cancel goes to onCancel below instead, which starts
                // nothing.
                override fun onResult(list: MutableList<LocalMedia?>?) {
                    val videos = ArrayList<VideoEntity?>()
                    list.let {
                        for (media in it!!) {
                            videos.add(
                                VideoEntity(
                                    media!!.id.toInt(),
                                    media.fileName,
                                    media.realPath,
                                    media.duration,
                                    media.size,
                                    true
                                )
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelableArrayList(
                        VideoListsActivity.VIDEO_ENTITY,
                        videos
                    )
                    val intent = Intent(
                        requireActivity(),
                        ClipActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onCancel() {
                }

            })
    }
}
