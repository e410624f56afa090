/*
 * Keeps a per-user history of search keywords in a local SQLite table through DownloadDao, using
 * the username saved in SharedPrefs. Each method opens its own MyDBHelper and database handle and
 * filters rows by that username. Because of this, different users on one device keep separate
 * keyword lists. The model also registers with EventBusManager when built and unregisters in
 * onDestroy.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.SearchTag;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import okhttp3.RequestBody;

import com.brinovik.commonsdk.database.helper.MyDBHelper;

import app.base.SharedPrefs;

import app.mvp.view.TagRecordModel;

import com.jess.arms.integration.EventBusManager;

import com.brinovik.commonsdk.database.dao.DownloadDao;

public class SearchModel extends BaseModel implements TagRecordModel {

    @Inject
    Gson mGson;
    @Inject
    Application mApplication;

    /**
     * Reassigned by each database method to the handle that method has just opened.
     */
    private SQLiteDatabase db;

    public SearchModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
        EventBusManager.getInstance().register(this);
    }

    public Observable search(RequestBody body) {
        return null;
    }

    @Override
    public void addRecords(String key) {
        // Each method reads the username at call time, so after a user switch the history follows
        // the name that is now saved.
        String username = SharedPrefs.getString(mApplication, "username");

        MyDBHelper databaseHelper = new MyDBHelper(mApplication);
        db = databaseHelper.getReadableDatabase();
        DownloadDao downloadDao = new DownloadDao(db);
        String selection = "username=? and keyword = ?";
        String[] selectionArgs = {username, key};
        // Looks for an existing row with this user and keyword, and a new row is inserted only
        // when none is found. For example, adding "pump" twice leaves a single row that keeps the
        // time of the first add.
        SearchTag searchTag = downloadDao.findFirst(new SearchTag(), null, selection, selectionArgs);
        if (searchTag == null) {
            searchTag = new SearchTag();
            searchTag.setKeyword(key);
            searchTag.setUsername(username);
            searchTag.setTime(new Date());
            downloadDao.insert(searchTag);
        }
        db.close();
    }

    @Override
    public void deleteRecord(String key) {
        String username = SharedPrefs.getString(mApplication, "username");
        MyDBHelper databaseHelper = new MyDBHelper(mApplication);
        db = databaseHelper.getReadableDatabase();
        DownloadDao downloadDao = new DownloadDao(db);
        String selection = "username=? and keyword = ?";
        String[] selectionArgs = {username, key};
        // Removes only the rows that match both the user and the keyword; other users' rows with
        // the same keyword stay.
        downloadDao.delete(new SearchTag(), selection, selectionArgs);
    }

    @Override
    public void deleteUsernameAllRecords() {
        String username = SharedPrefs.getString(mApplication, "username");
        MyDBHelper databaseHelper = new MyDBHelper(mApplication);
        db = databaseHelper.getReadableDatabase();
        DownloadDao downloadDao = new DownloadDao(db);
        String selection = "username=?";
        String[] selectionArgs = {username};
        // Clears the whole history of the current user and leaves rows for other usernames
        // untouched.
        downloadDao.delete(new SearchTag(), selection, selectionArgs);
    }

    @Override
    public List<SearchTag> getAllTags() {
        String username = SharedPrefs.getString(mApplication, "username");
        MyDBHelper databaseHelper = new MyDBHelper(mApplication);
        db = databaseHelper.getReadableDatabase();
        DownloadDao downloadDao = new DownloadDao(db);
        String selection = "username=?";
        String[] selectionArgs = {username};
        // The time column is passed as the ordering argument to queryAll, so rows come back sorted
        // by when they were added.
        List<SearchTag> all = downloadDao.queryAll(new SearchTag(), selection, selectionArgs, "time");
        return all;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        this.mGson = null;
        this.mApplication = null;
    }

}
