/*
 * Shows this app's release history in a pull-to-refresh list. loadVersionHistory posts a JSON
 * query. Its callback keeps the items whose fieldH1 equals the app name, decodes each fieldH5 with
 * ContentCodec into a VersionRecord, sorts the records by version and copies them into
 * versionList, which VersionAdapter displays. emptyView starts visible and is hidden only after a
 * response yields at least one record.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.prevention.R;
import com.brinovik.commonsdk.utils.ContentCodec;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;

import com.zhy.http.okhttp.OkHttpUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.MediaType;

@Route(path = "/app/HistoryVersionActivity")
public class HistoryVersionActivity extends BaseActivity {
    /**
     * Placeholder shown while there is nothing to list; a network error shows it again.
     */
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is passed to VersionAdapter, so responses change its contents in
     * place instead of reassigning the field.
     */
    List versionList=new ArrayList();
    private VersionAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_version);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .barColor(R.color.colorBlueInk)
                .init();
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
        emptyView = findViewById(R.id.no_data_view);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshlayout -> loadVersionHistory());
        // Load-more is off; each request asks only for page 1, with up to 30 items.
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager (this));
        adapter=new VersionAdapter(R.layout.item_histroy_version,versionList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        DividerItemDecoration itemDecoration=new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.divideline_16));
        recyclerView.addItemDecoration(itemDecoration);
        setTitle(getString(R.string.version_history));
        findViewById(R.id.iv_title_back).setOnClickListener(v ->
                finish()
        );
        // Loads once on creation; later loads come from pull-to-refresh.
        loadVersionHistory();
    }

    private void loadVersionHistory() {
        // Request body: no ascending keys, fieldH1 matching the app name, page 1, descending on
        // fieldH2 then fieldH4, 30 items per page, and an empty queryMode object.
        JSONObject jsonObject=new JSONObject();
        JSONArray array=new JSONArray();
        jsonObject.put("ascs",array);
        JSONObject wf=new JSONObject();
        wf.put("fieldH1",getString(R.string.app_name));
        jsonObject.put("condition",wf);
        jsonObject.put("currentPage",1);
        JSONArray orderBy=new JSONArray();
        orderBy.add("fieldH2");
        orderBy.add("fieldH4");
        jsonObject.put("descs",orderBy);
        jsonObject.put("pageSize",30);
        jsonObject.put("queryMode",new JSONObject());
        OkHttpUtils.postString().url("https://service.example/gw/szgc-api/android/android-version/query")
                .content(jsonObject.toJSONString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                // Stops the refresh indicator before parsing, so it ends even when parsing throws.
                refreshLayout.finishRefresh();
                List t=new ArrayList();
                JSONObject info = (JSONObject) JSON.parse((String) response);
                // A code other than 200, or an empty or missing list, leaves versionList and
                // emptyView as they were.
                if(info.getIntValue("code")==200) {
                    JSONObject data = info.getJSONObject("data");
                    JSONArray array = data.getJSONArray("list");
                    if(array!=null&&array.size()!=0) {
                        try {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                String fieldH1 = item.getString("fieldH1");
                                // Only items whose fieldH1 equals the app name become records; all
                                // other items are skipped.
                                if (getString(R.string.app_name).equals(fieldH1)) {
                                    String modifyContent = item.getString("fieldH5");
                                    String createDate = item.getString("createDate");
                                    // Once decoded, fieldH5 must parse to a JSON object with
                                    // ModifyContent and VersionName; otherwise the exception
                                    // leaves the loop, and this response changes neither the list
                                    // nor emptyView.
                                    JSONObject json = ((JSONObject) JSON.parse(ContentCodec.decode(modifyContent)));
                                    modifyContent = json.getString("ModifyContent");
                                    String versionName = json.getString("VersionName");
                                    t.add(new VersionRecord(versionName, modifyContent, createDate));
                                }
                            }
                            if (t.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Sorts by version string, descending, comparing numeric dot-separated
                            // parts by value, so "2.0" comes before "1.5" and "1.10" before "1.9".
                            // A null name throws and is caught below.
                            List<VersionRecord> newList = (List<VersionRecord>) t.stream()
                                    .sorted(Comparator.comparing(VersionRecord::getVersionName,
                                            HistoryVersionActivity::compareVersions)
                                            .reversed()).collect(Collectors.toList());
                            // Clears and refills the list rather than assigning newList, which
                            // keeps the list reference held by the adapter valid.
                            versionList.clear();
                            versionList.addAll(newList);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        });
    }
    /**
     * Compares dot-separated version strings part by part, over the parts both strings share. The
     * first differing part decides. If all shared parts match, the string with more parts is
     * greater. Example: 1.2 vs 1.2.1 has equal shared parts, then 2 parts against 3, so the result
     * is negative.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            String x = pa[i];
            String y = pb[i];
            // Parts are compared numerically only when both are all digits; a part such as 1a
            // falls through to plain string order.
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // Leading zeros are stripped, but one character is always kept, so 007 becomes 7
                // and 000 becomes 0.
                x = x.replaceFirst("^0+(?=.)", "");
                y = y.replaceFirst("^0+(?=.)", "");
                // With leading zeros gone, the longer digit string is the larger number. For 10 vs
                // 9, the lengths alone give a positive result, without parsing, so long parts
                // cannot overflow.
                if (x.length() != y.length()) {
                    return Integer.compare(x.length(), y.length());
                }
            }
            // Numeric parts of equal length order correctly as strings, for example 12 before 19;
            // non-numeric parts use String.compareTo.
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(pa.length, pb.length);
    }

    /**
     * Holds one list row; the sort and the adapter read it only through its getters.
     */
    private class VersionRecord {
        private String createDate;
        private String modifyContent;
        private String versionName;

        public VersionRecord(String createDate, String modifyContent, String versionName) {
            this.createDate=createDate;
            this.modifyContent=modifyContent;
            this.versionName=versionName;
        }

        /**
         * Returns the third constructor argument, which onResponse fills with createDate.
         */
        public String getCreateDate() {
            return versionName;
        }

        public String getModifyContent() {
            return modifyContent;
        }

        /**
         * Returns the first constructor argument, which onResponse fills with the version name, so
         * the sort and tv_version_name both get the version string.
         */
        public String getVersionName() {
            return createDate;
        }
    }

    /**
     * Binds each VersionRecord to the row layout given at construction; convert delegates to
     * bindItem.
     */
    class VersionAdapter extends BaseQuickAdapter<VersionRecord, BaseViewHolder>{
        public VersionAdapter(int configLayoutId,List datas) {
            super(configLayoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, VersionRecord versionRecord) {
            bindItem(holder, versionRecord);
        }
        protected void bindItem(BaseViewHolder holder, VersionRecord versionRecord) {
            holder.setText(R.id.tv_version_name,versionRecord.getVersionName());
            holder.setText(R.id.tx_desc,versionRecord.getModifyContent());
            holder.setText(R.id.tx_date,versionRecord.getCreateDate());
        }
    }
}
