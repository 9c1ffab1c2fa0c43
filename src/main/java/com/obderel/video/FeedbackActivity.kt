/*
 * Takes feedback text and passes it to a plain-text share chooser, then closes itself; the app
 * itself neither stores the text nor sends it anywhere.
 */
package com.obderel.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

/** Hands the written feedback to the system's send chooser, as MineFragment's share does. */
class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        initTopBar("意见反馈")
        val content = findViewById<EditText>(R.id.et_content)
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // Trimming first makes whitespace-only input count as empty, so it gets the toast
            // rather than the chooser.
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                toast("请输入反馈内容")
                return@setOnClickListener
            }
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(send, "意见反馈"))
            finish()
        }
    }
}
