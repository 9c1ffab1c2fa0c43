package com.obderel.video.model

import com.obderel.video.R

/** One editing tip: shown by SkillView and SkillAdapter, opened in WebPage at its link. */
class Skill(val title: String, val time: String, val cover: Int, val link: String)

private const val TIPS = "file:///android_asset/tips.html"

val skillData = mutableListOf(
    Skill("短视频剪辑的三个节奏技巧", "2021-06-08", R.drawable.cover, "$TIPS#clip"),
    Skill("倒放与变速让画面更有趣", "2021-06-15", R.drawable.cover, "$TIPS#speed"),
    Skill("画面比例怎么选", "2021-06-22", R.drawable.cover, "$TIPS#crop")
)
