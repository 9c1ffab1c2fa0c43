/*
 * Inflates skill_view_layout into itself on construction, so setData can find the title, time and
 * cover views. setData fills them from a Skill, loading the cover drawable resource through Glide.
 * It then sets a click that starts WebPage with the title and link extras WebPage reads.
 */
package com.obderel.video.widget

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obderel.video.R
import com.obderel.video.WebPage
import com.obderel.video.model.Skill

/** One tip in skill_view_layout; a tap opens it in WebPage, as SkillAdapter does. */
class SkillView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.skill_view_layout, this)
    }

    fun setData(skill: Skill) {
        findViewById<TextView>(R.id.title).text = skill.title
        findViewById<TextView>(R.id.time).text = skill.time
        Glide.with(context).load(skill.cover).into(findViewById<ImageView>(R.id.cover))
        // Each call replaces the previous listener, so a reused view opens the last skill set.
        setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", skill.title)
            intent.putExtra("data:link", skill.link)
            context.startActivity(intent)
        }
    }
}
