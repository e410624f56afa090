/*
 * Process-wide access to face_tb through one FaceDatabaseHelper; its one operation rewrites the
 * autograph of rows matching a username.
 */
package app.face;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brinovik.commonsdk.utils.ContextHolder;

public class FaceManager {
    private final FaceDatabaseHelper helper;

    // 单例模式
    private FaceManager(Context context) {
        helper = new FaceDatabaseHelper(context.getApplicationContext());
    }

    /**
     * The holder is initialised on the first getInstance call, so the manager is built once under
     * JVM class-init locking; ContextHolder must already hold a context then.
     */
    private static abstract class InstanceHolder {
        private static final FaceManager instance =
                new FaceManager(ContextHolder.getContext());
    }

    public static FaceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * username is not unique in the schema, so every matching row changes; returns false when none
     * match.
     */
    public boolean updateAutograph(String username, String newAutograph) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("autograph", newAutograph);

        int rows = db.update(
                "face_tb",
                values,
                "username = ?",
                new String[]{username}
        );
        return rows > 0;
    }
}
