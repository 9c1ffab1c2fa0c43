/*
 * Hosts three bottom tabs in one container. Each tab's click calls selectTab with its index, which
 * hides every fragment made so far and shows or creates the chosen one in one transaction. A
 * fragment is created on its first selection and kept in the array afterwards.
 */
package com.obderel.video

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obderel.video.main.HomeFragment
import com.obderel.video.main.MineFragment
import com.obderel.video.main.SkillFragment

class MainActivity : BaseActivity() {

    private val tabs by lazy {
        listOf<TextView>(findViewById(R.id.tab_home), findViewById(R.id.tab_skill), findViewById(R.id.tab_mine))
    }
    private val fragments = arrayOfNulls<Fragment>(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(0)
    }

    /** Shows tab 0 (home), 1 (tips) or 2 (mine) and marks it in the bottom bar. */
    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { it?.let(transaction::hide) }
        val fragment = fragments[index]
        if (fragment == null) {
            // The constructor order must match the tab views and the array: 0 home, 1 tips, 2
            // mine.
            fragments[index] = listOf(::HomeFragment, ::SkillFragment, ::MineFragment)[index]()
            transaction.add(R.id.content, fragments[index]!!)
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the change before returning, so callers see the fragment shown right
        // away.
        transaction.commitNow()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }
}
