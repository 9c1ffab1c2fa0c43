/*
 * Renders each Skill as a row with its time, title and cover image, loading the cover through
 * Glide. Tapping a row opens WebPage and passes the item's title and link under the extras
 * "data:title" and "data:link", the same keys MineFragment uses for its privacy page.
 */
package com.obderel.video.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obderel.video.R
import com.obderel.video.WebPage
import com.obderel.video.model.Skill

class SkillAdapter(data: MutableList<Skill>) :
    BaseQuickAdapter<Skill, BaseViewHolder>(R.layout.skill_view_layout, data) {

    override fun convert(holder: BaseViewHolder, item: Skill) {
        holder.itemView.setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", item.title)
            intent.putExtra("data:link", item.link)
            context.startActivity(intent)
        }
        holder.getView<TextView>(R.id.time).text = item.time
        holder.getView<TextView>(R.id.title).text = item.title

        Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.cover))
    }
}
