/*
 * Builds its view in code as a vertical RecyclerView, with no layout file, and lists every
 * skillData entry through SkillAdapter. MainActivity creates it the first time tab 1 is selected,
 * and each tap opens that tip's page.
 */
package com.obderel.video.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obderel.video.adapter.SkillAdapter
import com.obderel.video.model.skillData

/** The tips tab: every skillData entry through SkillAdapter. */
class SkillFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(inflater.context).apply {
        layoutManager = LinearLayoutManager(inflater.context)
        adapter = SkillAdapter(skillData)
    }
}
