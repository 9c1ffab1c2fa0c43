package com.obderel.video

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.qmuiteam.qmui.widget.QMUITopBar

/** Base of the app's screens: the top bar with back and title, and the short toast. */
open class BaseActivity : AppCompatActivity() {

    protected fun initTopBar(title: String?) {
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        val back = topBar.addLeftBackImageButton()
        back.setImageResource(R.drawable.back)
        back.setOnClickListener { finish() }
        topBar.setTitle(title)
    }

    protected fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
