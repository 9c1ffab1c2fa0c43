/*
 * Builds the profile tab, where each row in the inflated layout gets a click handler. A handler
 * opens a screen, opens a web page, opens a share chooser, or runs a short task behind a loading
 * dialog. The cache-clearing row wipes the cached file table and then posts a RefreshEvent on
 * EventBus, so screens that show that list can reload. The rows are wired in onViewCreated because
 * they are looked up through requireView, which throws before the view exists.
 */
package com.obderel.video.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.j256.ormlite.dao.Dao
import com.obderel.video.AboutActivity
import com.obderel.video.FeedbackActivity
import com.obderel.video.R
import com.obderel.video.RefreshEvent
import com.obderel.video.WebPage
import com.obderel.video.model.CacheFile
import com.obderel.video.model.DatabaseHelp
import com.obderel.video.utils.UrlConst
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus

class MineFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        val appName = requireView().findViewById<TextView>(R.id.tv_app_name)
        appName.text = "爱剪辑视频"

        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.item_privacy).setOnClickListener {
            // The privacy page reuses WebPage with the same title and link extras that the skill
            // list sends.
            val intent = Intent(activity, WebPage::class.java)
            intent.putExtra("data:title", "隐私与政策")
            intent.putExtra("data:link", UrlConst.getAppPrivacy())
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.item_clean).setOnClickListener {
            val builder = QMUITipDialog.Builder(activity)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("清理中...")
            val loadDialog = builder.create()
            loadDialog.show()

            // Clear the cached file records and reset the table's auto-increment counter
            val dao = DatabaseHelp.getHelp(context).getDao<Dao<CacheFile, *>, CacheFile>(CacheFile::class.java)
            // Both statements run synchronously on the main thread before the delayed block, so
            // the 500 ms delay only keeps the dialog visible. With the sequence reset, the next
            // row inserted gets id 1 again.
            dao.executeRaw("delete from cache_file_info")
            dao.executeRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'")

            Handler().postDelayed({
                loadDialog.dismiss()
                // The fragment may be detached during the 500 ms wait, so the toast is shown only
                // while an activity is attached.
                activity?.let { Toast.makeText(it, "清理成功", Toast.LENGTH_LONG).show() }
                EventBus.getDefault().post(RefreshEvent())
            }, 500)
        }

        requireView().findViewById<LinearLayout>(R.id.item_update).setOnClickListener {
            val builder = QMUITipDialog.Builder(activity)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("检查中...")
            val loadDialog = builder.create()
            loadDialog.show()
            // No request is made here: after 500 ms the dialog closes and the app is always
            // reported as up to date.
            Handler().postDelayed({
                loadDialog.dismiss()
                activity?.let { Toast.makeText(it, "当前为最新版本", Toast.LENGTH_LONG).show() }
            }, 500)
        }
        requireView().findViewById<LinearLayout>(R.id.item_share).setOnClickListener {
            val share = Intent()
            share.run {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "应用市场搜索《爱剪辑视频》下载体验")
            }
            // The chooser lets the user pick which app receives the plain-text message.
            startActivity(Intent.createChooser(share, "应用分享"))
        }

    }
}
