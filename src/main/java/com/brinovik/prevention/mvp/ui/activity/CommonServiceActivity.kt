/*
 * Lists the selectable backend servers, probes the one the user taps, and on success stores it as
 * the app's base url and opens login. onCreate loads the list from an encrypted string, taken from
 * a saved preference or else a bundled asset, and falls back to plain JSON if decrypting or
 * parsing throws. It then marks the entry whose url equals the saved base_url. A tap runs
 * selectServer, whose probe result reaches applyServerSelection on the main thread. A successful
 * selection writes the base_url preference and the server_list history, and switches the Retrofit
 * global domain.
 */
package com.brinovik.prevention.mvp.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.brinovik.commonsdk.bean.ServerBean
import com.brinovik.commonsdk.utils.AesUtil
import com.brinovik.commonsdk.utils.StringUtils
import com.brinovik.commonsdk.view.avtivity.BaseActivity
import com.brinovik.prevention.R
import com.brinovik.prevention.mvp.ui.adapter.CommonServerAdapter
import app.core.ConnectService
import app.base.LogHelper
import app.base.SharedPrefs
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import java.io.BufferedReader
import java.io.InputStreamReader

class CommonServiceActivity : BaseActivity() {

    private var adapter: CommonServerAdapter? = null
    /**
     * Set by a tap before its probe starts; applyServerSelection dereferences it with !!, so it
     * must be non-null whenever a probe reports true.
     */
    private var selectedServer: ServerBean? = null
    /**
     * Holds the in-flight probe; it is disposed on each new tap and in onDestroy.
     */
    private var subscription: Disposable? = null
    private var servers = mutableListOf<ServerBean>()

    private fun setBaseUrl(bean: ServerBean) {
        // Matching intranet hosts are switched from http to https.
        val url = bean.url
        val ip = Regex("http://([a-zA-Z0-9.-]+\\.cloudhost\\.example)").replace(url, "https://$1")
        SharedPrefs.putStringValue("base_url", ip)
        RetrofitUrlManager.getInstance().setGlobalDomain(ip)
    }

    /**
     * Clearing every entry before setting the chosen one keeps exactly one item selected in the
     * list. The 300 ms delay keeps this screen, with its redrawn selection, visible briefly before
     * login opens and finish() closes it.
     */
    private fun applyServerSelection(selected: Boolean) {
        if (selected) {
            servers.forEach { it.setSelected(false) }
            selectedServer!!.setSelected(true)
            adapter?.notifyDataSetChanged()
            saveServerSelection(selectedServer!!)
            setBaseUrl(selectedServer!!)
            // Open the login screen after a brief delay
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                ARouter.getInstance().build("/app/LoginActivity").navigation()
                finish()
            }, 300)
        } else {
            // A false probe result gets the same failure popup as a thrown error.
            showLogoutConfirm()
        }
    }

    private fun handleConnectionError(throwable: Throwable) {
        LogHelper.errorWithCause("CommonServiceActivity", "Error testing server connection", throwable)
        showLogoutConfirm()
    }

    /**
     * Back presses and outside taps are disabled, so only the confirm button closes the popup; the
     * content text is start-aligned.
     */
    private fun showLogoutConfirm() {
        val popupView = XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                getString(R.string.connect_failed),
                getString(R.string.connect_failed_reason),
                getString(R.string.ok),
                null, null, null, true
            )
        popupView.contentTextView.gravity = Gravity.START
        popupView.show()
    }

    /**
     * A named subclass keeps the generic List<ServerBean> type available to Gson at runtime.
     */
    private class ServerListTypeToken : TypeToken<List<ServerBean>>()

    /**
     * Existing entries are all deselected. Then the entry whose url equals the rewritten url is
     * selected, or a new selected entry is appended. distinctBy keeps the first entry per url, so
     * duplicates already in the saved list are dropped on write.
     */
    private fun saveServerSelection(bean: ServerBean) {
        // Apply the same http-to-https switch as the saved base url
        val url = bean.url
        val ip = Regex("http://([a-zA-Z0-9.-]+\\.cloudhost\\.example)").replace(url, "https://$1")
        val selected = ServerBean(ip, true)

        val jsonString = SharedPrefs.getStringValue("server_list")
        var serverList: List<ServerBean> =
            Gson().fromJson<List<ServerBean>>(jsonString, ServerListTypeToken().type) ?: emptyList()
        serverList.forEach { it.setSelected(false) }

        val match = serverList.find { it.url == ip }
        if (match != null) {
            match.setSelected(true)
        } else {
            serverList = serverList.toMutableList() // Copy into a mutable list before adding
            serverList.add(selected)
        }

        SharedPrefs.putStringValue("server_list", Gson().toJson(serverList.distinctBy { it.url }))
    }

    /**
     * Disposing the previous probe first means a quick second tap replaces the first one, and only
     * the latest result acts. The probe runs on the io scheduler, and its result is cast to
     * Boolean.
     */
    fun selectServer(postion: Int) {
        selectedServer = servers[postion]
        subscription?.dispose()
        subscription = ConnectService.probeUrl(this, selectedServer!!.url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { valid -> applyServerSelection(valid as Boolean) },
                { error -> handleConnectionError(error) }
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_service)
        title = getString(R.string.change_server_address)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .titleBar(R.id.toolbar)
            .barColor(R.color.white)
            .init()

        val rvServers = findViewById<RecyclerView>(R.id.rv_servers)
        // Preference values take priority over bundled assets in both the encrypted and the plain
        // path.
        try {
            var serverFile = SharedPrefs.getStringValue("common_sevices_aes")
            if (StringUtils.isEmpty(serverFile)) {
                serverFile = readAssetFile(this, "common-sevices.aes")
            }
            servers = JSON.parseArray(
                AesUtil.decrypt(serverFile, "AES_KEY_PLACEHOLDER"),
                ServerBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            var serverFile = SharedPrefs.getStringValue("common_sevices")
            if (StringUtils.isEmpty(serverFile)) {
                serverFile = readAssetFile(this, "common-sevices.json")
            }
            servers = JSON.parseArray(serverFile, ServerBean::class.java)
        }

        rvServers.layoutManager = LinearLayoutManager(this)

        // Marks each entry whose url equals the saved base_url; if several match, the last one
        // becomes selectedServer.
        val ip = SharedPrefs.getStringValue("base_url")
        for (item in servers) {
            if (item.url == ip) {
                item.setSelected(true)
                selectedServer = item
            }
        }

        adapter = CommonServerAdapter(R.layout.item_common_service, servers)
        rvServers.adapter = adapter

        adapter!!.setClickListener(object : CommonServerAdapter.OnServerClickListener {
            override fun onServerClick(position: Int) {
                selectServer(position)
            }
        })
    }

    fun readAssetFile(context: Context, filename: String): String {
        val inputStream = context.assets.open(filename)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
        // use closes the reader and its asset stream even if readText throws.
        return bufferedReader.use { it.readText() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending probe from calling back into this activity after it is
        // destroyed.
        subscription?.dispose()
    }
}
