/*
 * Shows the signed-in user's name, employee number, registered face photo and the time that photo
 * was last updated. The retake button opens a password dialog through PublicHandler. Photo and
 * time are reloaded in onResume, so they refresh every time the screen returns to the front.
 */
package com.brinovik.prevention.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brinovik.commonsdk.core.UserInfoStore
import com.brinovik.commonsdk.utils.UrlUtils
import com.brinovik.commonsdk.view.avtivity.BaseActivity
import com.brinovik.prevention.R
import app.base.LogHelper
import app.base.SharedPrefs
import app.presenter.factory.PublicHandler

class FaceInfoActivity : BaseActivity() {
    private val logTag = "FaceInfoActivity"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faceinfo)
        title = getString(R.string.face_title)

        findViewById<Button>(R.id.btn_test_facefinger).setOnClickListener { v -> onRetakeClick(v) }
        findViewById<TextView>(R.id.name_view).text = SharedPrefs.getStringValue("realname")
        findViewById<TextView>(R.id.empno_view).text = SharedPrefs.getStringValue("username")
    }

    override fun onResume() {
        super.onResume()
        this.loadFaceImage()
        this.showFaceUpdateTime()
    }

    private fun openFaceCapture() {
        PublicHandler.showPasswordDialog(this)
    }

    private fun onRetakeClick(view: View) {
        this.openFaceCapture()
    }

    // Loads the registered face photo from the server's file download endpoint
    private fun loadFaceImage() {
        val userInfoStore = UserInfoStore.getInstance()
        val faceInfo = userInfoStore?.faceRegisterInfo
        val path = faceInfo?.facial
        val baserUrl = SharedPrefs.getStringValue("base_url")

        // The url joins base_url, the download endpoint, the face record's facial path and the
        // token query.
        val urlClassic = baserUrl + "/sys/file/download/" + path + UrlUtils.getTokenQuery()
        LogHelper.debug(logTag, "url= $urlClassic")
        // Glide shows default_icon while loading and on failure, and loads a thumbnail at a tenth
        // of the full size first.
        Glide.with(this)
            .load(urlClassic)
            .placeholder(R.drawable.default_icon)
            .error(R.drawable.default_icon)
            .thumbnail(0.1f)
            .into(findViewById<ImageView>(R.id.iv_avatar))
    }

    /**
     * Uses the trimmed updateDate of the first face record. If reading the details throws, it uses
     * the store's faceUpdatetime instead. If the details are null, the method returns early and
     * the view keeps its previous text. A null time from either path shows the unknown string.
     */
    private fun showFaceUpdateTime() {
        var faceUpdateTime: String?
        try {
            val userInfoStore = UserInfoStore.getInstance().userInfoDetails
                ?: return
            val faceList = userInfoStore.face ?: emptyList()
            faceUpdateTime = if (faceList.isEmpty())
                null
            else
                faceList[0].updateDate?.trim()
        } catch (e: Exception) {
            e.printStackTrace()
            faceUpdateTime = UserInfoStore.getInstance().faceUpdatetime
        }

        if (faceUpdateTime == null)
            faceUpdateTime = getString(R.string.unknown)
        findViewById<TextView>(R.id.update_time).text = faceUpdateTime
    }
}
