/*
 * Stores and reads face records in the SQLite table face_tb, which FaceDatabaseHelper opens,
 * mapping rows to and from FaceBean objects. There are three write paths: insertAllFaces swaps the
 * whole table for a new list in one transaction, insertOrReplaceFaces merges a list into the
 * existing rows, and insertOrUpdateFace upserts a single bean by user_id. The readers build
 * FaceBean objects from a subset of columns, and most of them catch and log query errors instead
 * of throwing. The two batch writers wrap failures in RuntimeException. The shared instance from
 * getInstance is the one that the static clearFaces acts on.
 */
package com.brinovik.face.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.face.FaceDatabaseHelper;
import android.util.Log;
import com.brinovik.face.bean.FaceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class FaceRepository {
    /**
     * Log tag used by clear, getAutographFacial, getFaceInfo and getFaceInfos; getAllFaces logs
     * under its own literal tag.
     */
    private static final String TAG = "FaceRepository";
    /**
     * Shared instance set by getInstance. It is volatile so that a thread passing the unlocked
     * null check sees a fully constructed object. clearFaces reads it directly and does nothing
     * while it is still null.
     */
    private static volatile FaceRepository repository;
    /**
     * Every method asks this helper for a database on each call instead of keeping an open
     * SQLiteDatabase in a field.
     */
    private FaceDatabaseHelper dbHelper;

    /**
     * The constructor is public, so callers can build their own instances apart from the shared
     * one; clearFaces never touches such instances.
     */
    public FaceRepository(Context context) {
        dbHelper = new FaceDatabaseHelper(context);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. The application
     * context is kept rather than the one passed in, so an Activity handed in here is not held by
     * the singleton. The context given on later calls is ignored.
     */
    public static FaceRepository getInstance(Context context) {
        if (repository == null) {
            synchronized (FaceRepository.class) {
                if (repository == null) {
                    repository = new FaceRepository(context.getApplicationContext());
                }
            }
        }
        return repository;
    }

    /**
     * Replaces the whole content of face_tb with list. A null or empty list returns before the
     * delete, so it never leaves the table empty.
     */
    public void insertAllFaces(List<FaceBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and every insert share one transaction. If any row throws,
        // setTransactionSuccessful is never reached, endTransaction rolls back the delete too, so
        // the old rows stay, and the exception is passed on to the caller.
        db.beginTransaction();  // 开始事务
        try {
            // 清空表，防止重复数据
            db.delete("face_tb", null, null);

            // 编译插入语句，使用INSERT OR REPLACE防止重复插入
            String sql = "INSERT OR REPLACE INTO face_tb (" +
                    "orgid, " +
                    "username, " +
                    "user_id, " +
                    "real_name, " +
                    "user_code, " +
                    "is_enable, " +
                    "type, " +
                    "autograph, " +
                    "avatar, " +
                    "is_lock, " +
                    "create_time, " +
                    "update_time, " +
                    "facial) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // Compiled once and reused for every row. The column order in the SQL fixes the bind
            // indexes 1 to 13 below.
            SQLiteStatement stmt = db.compileStatement(sql);

            // currentDate is taken once, so every row in one call gets the same update_time even
            // though it is formatted inside the loop.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date currentDate = new Date();

            // 遍历数据，批量插入
            for (FaceBean item : list) {
                // 获取创建时间和更新时间
                String updateTime = sdf.format(currentDate);
                // A missing or empty createTime falls back to the batch time, so such a row has
                // create_time equal to update_time.
                String createTime = item.getCreateTime();
                if (createTime == null || createTime.isEmpty()) {
                    createTime = updateTime;
                }

                // 绑定每个字段的值
                stmt.bindString(1, item.getOrgId() != null ? item.getOrgId() : "");  // org_id
                // Like the orgid binding above, each nullable field is bound as an empty string
                // instead of SQL NULL because bindString rejects null. Readers then get "" back
                // for these fields.
                stmt.bindString(2, item.getUserName() != null ? item.getUserName() : "");  // username
                stmt.bindString(3, item.getUserId() != null ? item.getUserId() : "");  // user_id
                stmt.bindString(4, item.getRealName() != null ? item.getRealName() : "");  // real_name
                stmt.bindString(5, item.getUserCode() != null ? item.getUserCode() : "");  // user_code
                stmt.bindString(6, item.getIsEnable() != null ? item.getIsEnable() : "");  // is_enable
                stmt.bindString(7, item.getType() != null ? item.getType() : "");  // type
                stmt.bindString(8, item.getAutograph() != null ? item.getAutograph() : "");  // autograph
                stmt.bindString(9, item.getAvatar() != null ? item.getAvatar() : "");  // avatar
                stmt.bindString(10, item.getIsLock() != null ? item.getIsLock() : "");  // is_lock
                stmt.bindString(11, createTime);  // 传入时间或当前时间
                stmt.bindString(12, updateTime);  // 当前时间
                stmt.bindString(13, item.getFacial() != null ? item.getFacial() : "");  // facial

                // 执行插入操作
                stmt.execute();
                // Resets all 13 parameters so that no value from this row can carry into the next
                // one.
                stmt.clearBindings(); // 清除绑定以便下次使用
            }

            // 提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping the exception lets any cause, checked or not, reach callers that declare no
            // throws clause; the finally block runs before it propagates.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();  // 结束事务
        }
    }




    /**
     * 批量插入或更新人脸信息
     * @param list 人脸数据
     */
    public void insertOrReplaceFaces(List<FaceBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // 获取数据库写权限
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With synchronous OFF, SQLite does not wait for data to reach disk, which speeds up the
        // batch. A crash during this window may lose recently committed data. It is set before
        // beginTransaction, outside the transaction.
        db.execSQL("PRAGMA synchronous = OFF");  // 关闭同步
        db.beginTransaction();  // 开始事务
        try {
            // 编译插入语句，使用INSERT OR REPLACE防止重复插入
            String sql = "INSERT OR REPLACE INTO face_tb (" +
                    "orgid, " +
                    "username, " +
                    "user_id, " +
                    "real_name, " +
                    "user_code, " +
                    "is_enable, " +
                    "type, " +
                    "autograph, " +
                    "avatar, " +
                    "is_lock, " +
                    "create_time, " +
                    "update_time, " +
                    "facial) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            SQLiteStatement stmt = db.compileStatement(sql);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date currentDate = new Date();
            // Formatted once before the loop, so all rows in the batch share one update_time.
            String updateTime = sdf.format(currentDate); // 当前时间

            // 遍历数据，批量插入
            for (FaceBean item : list) {
                // 获取创建时间和更新时间
                String createTime = item.getCreateTime();
                // A bean whose createTime is null or "" gets the batch time in both time columns.
                // Any other string is stored exactly as given, without checking its format.
                if (createTime == null || createTime.isEmpty()) {
                    createTime = updateTime;
                }

                // 绑定每个字段的值
                stmt.bindString(1, item.getOrgId() != null ? item.getOrgId() : "");  // org_id
                stmt.bindString(2, item.getUserName() != null ? item.getUserName() : "");  // username
                stmt.bindString(3, item.getUserId() != null ? item.getUserId() : "");  // user_id
                stmt.bindString(4, item.getRealName() != null ? item.getRealName() : "");  // real_name
                stmt.bindString(5, item.getUserCode() != null ? item.getUserCode() : "");  // user_code
                stmt.bindString(6, item.getIsEnable() != null ? item.getIsEnable() : "");  // is_enable
                stmt.bindString(7, item.getType() != null ? item.getType() : "");  // type
                stmt.bindString(8, item.getAutograph() != null ? item.getAutograph() : "");  // autograph
                stmt.bindString(9, item.getAvatar() != null ? item.getAvatar() : "");  // avatar
                stmt.bindString(10, item.getIsLock() != null ? item.getIsLock() : "");  // is_lock
                stmt.bindString(11, createTime);  // 当前时间或传入的createTime
                stmt.bindString(12, updateTime);  // 当前时间
                stmt.bindString(13, item.getFacial() != null ? item.getFacial() : "");  // facial

                // 执行插入操作
                stmt.execute();
                stmt.clearBindings(); // 清除绑定以便下次使用
            }

            // 提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();  // 结束事务
            // Runs in finally so the setting is reset after success and failure alike, after
            // endTransaction. FULL is written back whatever the setting was before the call.
            db.execSQL("PRAGMA synchronous = FULL");  // 恢复同步
        }
    }


    /**
     * 插入或更新人脸信息
     * @param faceBean 人脸数据
     * @return 更新的数据条数或新插入的行ID
     */
    public long insertOrUpdateFace(FaceBean faceBean) {
        // 获取数据库写权限
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 将传入的数据放入ContentValues中
        ContentValues values = new ContentValues();
        // Upserts one bean keyed on user_id. Only non-null fields go into values, so an update
        // leaves a column unchanged when the bean field is null, and an insert simply omits that
        // column. Unlike the batch methods, nulls are not turned into empty strings here.
        if (faceBean.getOrgId() != null){
            values.put("orgid", faceBean.getOrgId());
        }

        if (faceBean.getUserName() != null){
            values.put("username", faceBean.getUserName());
        }

        if (faceBean.getUserId() != null){
            values.put("user_id", faceBean.getUserId());
        }

        if (faceBean.getRealName() != null){
            values.put("real_name", faceBean.getRealName());
        }

        if (faceBean.getUserCode() != null){
            values.put("user_code", faceBean.getUserCode());
        }

        if (faceBean.getIsEnable() != null){
            values.put("is_enable", faceBean.getIsEnable());
        }

        if (faceBean.getType() != null){
            values.put("type", faceBean.getType());
        }

        if (faceBean.getAutograph() != null){
            values.put("autograph", faceBean.getAutograph());
        }

        if (faceBean.getAvatar() != null){
            values.put("avatar", faceBean.getAvatar());
        }

        if (faceBean.getIsLock() != null){
            values.put("is_lock", faceBean.getIsLock());
        }

        if (faceBean.getFacial() != null){
            values.put("facial", faceBean.getFacial());
        }

        // 检查是否已经存在相同的user_id
        String table = "face_tb";
        String selection = "user_id = ?";
        // The update below reuses the same selection and args, so it touches exactly the rows this
        // query counted.
        String[] selectionArgs = new String[] { faceBean.getUserId() };
        // All columns are fetched only to count the matches. If two rows share the user_id, both
        // are updated and 2 is returned.
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);

        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        // Goes into update_time on the update path and into create_time on the insert path, never
        // both.
        String currentTime = sdf.format(currentDate);

        // 如果已存在，则执行更新操作
        if (cursor != null && cursor.getCount() > 0) {
            // 更新操作，传入当前时间
            values.put("update_time", currentTime);
            // Returns the number of rows changed, for example 1 for a single match.
            int rowsAffected = db.update(table, values, selection, selectionArgs);
            cursor.close(); // Close cursor
            return rowsAffected;
        } else {
            // 插入新记录，包括当前时间
            values.put("create_time", currentTime);
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, without
            // throwing.
            long newRowId = db.insert(table, null, values);
            if (cursor != null) {
                cursor.close(); // Close cursor
            }
            return newRowId;
        }
    }

    /**
     * 获取所有人脸信息
     * @return 所有人脸数据
     */
    public List<FaceBean> getAllFaces() {
        // Reads every row but only eight columns, so orgid, is_enable, type, is_lock and both time
        // columns stay unset on the returned beans. An empty table gives an empty list.
        List<FaceBean> faceList = new ArrayList<>();

        try {
            // 获取可读的数据库对象
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // 查询所有人脸数据
            Cursor cursor = db.query("face_tb", // 表名
                    new String[]{
                            "id",
                            "username",
                            "user_id",
                            "real_name",
                            "user_code",
                            "autograph",
                            "avatar",
                            "facial"
                    }, // 查询的字段
                    null, // WHERE子句
                    null, // WHERE子句的参数
                    null, // GROUP BY子句
                    null, // HAVING子句
                    null  // ORDER BY子句
            );

            // 遍历查询结果并将每条数据添加到faceList中
            if (cursor.moveToFirst()) {
                do {
                    // If reading a row throws, the error is printed and that row is skipped; the
                    // loop goes on with the next one.
                    try {
                        FaceBean faceBean = new FaceBean();
                        // getColumnIndex returns -1 for a name that is absent instead of throwing.
                        // All eight names are in the projection above, so each index here is
                        // valid.
                        faceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        faceBean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                        faceBean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                        faceBean.setRealName(cursor.getString(cursor.getColumnIndex("real_name")));
                        faceBean.setUserCode(cursor.getString(cursor.getColumnIndex("user_code")));
                        faceBean.setAutograph(cursor.getString(cursor.getColumnIndex("autograph")));
                        faceBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                        faceBean.setFacial(cursor.getString(cursor.getColumnIndex("facial")));

                        faceList.add(faceBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

            // 关闭游标，释放资源
            cursor.close();

        } catch (Exception e) {
            // 处理任何异常
            e.printStackTrace();
            // 记录异常信息
            Log.e("getAllFaces", "Error reading database", e);
        }

        // If the query itself fails, the outer catch logs it, and the list holds whatever rows
        // were added before the failure, possibly none.
        return faceList;
    }


    /**
     * Deletes all rows on a background thread from a freshly created cached pool and returns at
     * once, so callers cannot wait for the delete to finish. Nothing happens if getInstance has
     * not yet created the shared instance.
     */
    public static void clearFaces() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if(FaceRepository.repository != null){
                    FaceRepository.repository.clearAll();
                }
            }
        });
    }


    /**
     * 清空所有人脸数据
     */
    public void clearAll() {
        // Runs on the caller's thread with no transaction of its own, and discards the row count
        // that delete returns.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("face_tb", null, null);  // 删除所有数据
    }

    public void clear(String userId) {
        // A null or empty id is logged and ignored, so this never deletes rows whose user_id is
        // empty. Any other value deletes every row with that user_id.
        if (userId == null || userId.isEmpty()) {
            Log.e(TAG, "userId cannot be null or empty.");
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("face_tb", "user_id = ?", new String[]{userId});
    }


    /**
     * 判断数据库中是否有数据
     *
     * @return true 如果数据库中有数据，false 否则
     */
    public boolean hasFaces() {
        // 获取数据库的可读实例
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 查询表中是否有数据
        String query = "SELECT EXISTS(SELECT 1 FROM face_tb)";
        // EXISTS stops at the first row and yields 1 or 0, so the check stays cheap on a large
        // table. Errors here are not caught.
        Cursor cursor = db.rawQuery(query, null);

        boolean hasFaces = false;

        // 如果查询结果有数据，返回 true
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                hasFaces = cursor.getInt(0) == 1;  // 1 表示有数据
            }
            cursor.close();
        }

        return hasFaces;
    }



    /**
     * Sets autograph on every row whose username matches and returns true when at least one row
     * changed; a username with no row gives false. A null autograph is stored as NULL.
     */
    public boolean updateFaceAutograph(String username, String autograph) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 创建一个 ContentValues 对象来存储更新的值
        ContentValues values = new ContentValues();
        values.put("autograph", autograph);

        // 使用 update 方法来更新数据库
        int rowsUpdated = db.update(
                "face_tb",  // 表名
                values,                        // 要更新的值
                "username = ?",  // where 子句
                new String[]{username}         // where 子句的参数
        );

        // 如果更新成功，rowsUpdated 会大于 0
        return rowsUpdated > 0;
    }

    /**
     * The value passed as userId is matched against the username column, the same key that
     * updateFaceAutograph and getAutographFacial use. Every matching row gets the new facial, and
     * the result is true if any row changed.
     */
    public boolean updateFacial(String userId, String facial) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 创建一个 ContentValues 对象来存储更新的值
        ContentValues values = new ContentValues();
        values.put("facial", facial);

        // 使用 update 方法更新数据库，按 username 匹配
        int rowsUpdated = db.update(
                "face_tb",  // 表名
                values,                             // 要更新的值
                "username=?",  // where 子句
                new String[]{userId}  // where 子句的参数
        );

        return rowsUpdated > 0;  // 如果更新成功，返回 true，否则返回 false
    }


    /**
     * 根据 username 查询人脸记录，返回 user_id、real_name、autograph 和 facial 字段
     * @param userId 用户名
     * @return 查询结果的 FaceBean 对象
     */
    public FaceBean getAutographFacial(String userId) {
        // Looks rows up by username and fills only user_id, real_name, autograph and facial. If
        // several rows match, the first one the cursor returns is used. No match or a caught error
        // gives null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        FaceBean faceBean = null;

        try {
            // 查询 user_id、real_name、autograph 和 facial 字段
            cursor = db.query(
                    "face_tb",  // 表名
                    new String[]{
                            "user_id",  // user_id 字段
                            "real_name",
                            "autograph",  // autograph 字段
                            "facial"  // facial 字段
                    },
                    "username=?",  // where 子句
                    new String[]{userId},  // where 参数
                    null, null, null  // 不需要 groupBy, having, orderBy
            );

            // 遍历查询结果并存入 FaceBean
            if (cursor != null && cursor.moveToFirst()) {
                faceBean = new FaceBean();
                faceBean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                faceBean.setRealName(cursor.getString(cursor.getColumnIndexOrThrow("real_name")));
                faceBean.setAutograph(cursor.getString(cursor.getColumnIndexOrThrow("autograph")));
                faceBean.setFacial(cursor.getString(cursor.getColumnIndexOrThrow("facial")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error querying autograph and facial by username", e);
        } finally {
            // Closed in finally so the cursor is released on both the success path and the error
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceBean;
    }



    /**
     * 根据 user_id 查询人脸记录
     *
     * @param userId 用户ID
     * @return 查询结果的 FaceBean 对象
     */
    public FaceBean getFaceInfo(String userId) {
        // Same shape as getAutographFacial, but keyed on user_id and reading eight columns. It
        // returns the first matching row, or null when nothing matches or the query throws.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        FaceBean faceBean = null;
        Cursor cursor = null;

        try {
            cursor = db.query(
                    "face_tb",  // 表名
                    new String[]{
                            "id",
                            "username",
                            "user_id",
                            "real_name",
                            "user_code",
                            "autograph",
                            "avatar",
                            "facial",

                    },  // 查询多个列
                    "user_id=?",  // where 子句
                    new String[]{userId},  // where 参数
                    null, null, null  // 不需要 groupBy, having, orderBy
            );

            if (cursor != null && cursor.moveToFirst()) {
                faceBean = new FaceBean();

                // 现在获取所有字段并填充到 faceBean 对象中
                faceBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                faceBean.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                faceBean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                faceBean.setRealName(cursor.getString(cursor.getColumnIndexOrThrow("real_name")));
                faceBean.setUserCode(cursor.getString(cursor.getColumnIndexOrThrow("user_code")));
                faceBean.setAutograph(cursor.getString(cursor.getColumnIndexOrThrow("autograph")));
                faceBean.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                faceBean.setFacial(cursor.getString(cursor.getColumnIndexOrThrow("facial")));

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error querying autograph and facial by username", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceBean;
    }

    /**
     * 根据多个 userId 批量查询人脸记录，返回对应的 FaceBean 对象列表。
     *
     * @param userIds 用户ID列表
     * @return 包含查询结果的 FaceBean 对象列表
     */
    public List<FaceBean> getFaceInfos(List<String> userIds) {
        // Fetches rows for many user_ids in one query. With no ORDER BY, rows come back in
        // whatever order SQLite yields, not in the order of userIds, and a duplicate id still
        // yields each matching row once. Returns an empty list for null or empty input; after a
        // logged error it returns the rows read so far.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<FaceBean> faceBeans = new ArrayList<>();


        if (userIds == null || userIds.isEmpty()) {
            return faceBeans;
        }
        try {
            // 构建查询条件：使用 IN 子句来处理多个 userId
            StringBuilder placeholders = new StringBuilder();
            // For three ids this builds "?,?,?", giving user_id IN (?,?,?). No comma follows the
            // last placeholder, so the list stays valid SQL, and each id is bound as a parameter
            // instead of being placed in the SQL text.
            for (int i = 0; i < userIds.size(); i++) {
                placeholders.append("?");
                if (i != userIds.size() - 1) {
                    placeholders.append(",");
                }
            }
            String selection = "user_id IN (" + placeholders.toString() + ")";

            // 将 userIds 转换为数组
            String[] selectionArgs = userIds.toArray(new String[0]);

            // 执行查询
            cursor = db.query(
                    "face_tb",
                    new String[]{
                            "id",
                            "username",
                            "user_id",
                            "real_name",
                            "user_code",
                            "autograph",
                            "avatar",
                            "facial",
                    },  // 查询多个列
                    selection,  // WHERE 子句
                    selectionArgs,  // WHERE 子句的参数
                    null, null, null  // 不需要 groupBy, having, orderBy
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FaceBean faceBean = new FaceBean();

                    // 获取并填充每个字段
                    faceBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    faceBean.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                    faceBean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                    faceBean.setRealName(cursor.getString(cursor.getColumnIndexOrThrow("real_name")));
                    faceBean.setUserCode(cursor.getString(cursor.getColumnIndexOrThrow("user_code")));
                    faceBean.setAutograph(cursor.getString(cursor.getColumnIndexOrThrow("autograph")));
                    faceBean.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                    faceBean.setFacial(cursor.getString(cursor.getColumnIndexOrThrow("facial")));

                    // 将每个 FaceBean 对象添加到结果列表中
                    faceBeans.add(faceBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error querying face info by user IDs", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return faceBeans;
    }


}
