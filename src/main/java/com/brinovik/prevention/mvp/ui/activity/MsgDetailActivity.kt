/*
 * Shows one message passed in the intent under messageBeanKey, with its title, creation time,
 * business type and content.
 */
package com.brinovik.prevention.mvp.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brinovik.prevention.R
import com.brinovik.prevention.mvp.model.entity.MessageBean
import com.alibaba.android.arouter.launcher.ARouter

class MsgDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_msg_detail)
        // The extra must be present and must be a MessageBean, otherwise the cast throws.
        val message = intent.getSerializableExtra(messageBeanKey) as MessageBean
        title = getString(R.string.menu_message)
        findViewById<TextView>(R.id.title_view).text = message.getTITLE()
        // Every T becomes a space, so yyyy-MM-ddTHH:mm:ss displays as yyyy-MM-dd HH:mm:ss.
        findViewById<TextView>(R.id.time_view).text = message.getCREATE_TIME().replace("T", " ")
        findViewById<TextView>(R.id.msg_bussiness_type_text).text = " | " + message.getBUSINESS_TYPE()
        findViewById<TextView>(R.id.content_view).text = message.getCONTENT()
    }

    companion object {
        @JvmField
        var messageBeanKey: String = "messageBean"
    }
}
