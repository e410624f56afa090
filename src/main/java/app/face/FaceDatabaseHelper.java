/*
 * Creates and migrates face_tb, the single SQLite table holding face records, each meant to have a
 * unique user_id. SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored
 * version is below DB_VERSION. Upgrade steps are gated by oldVersion and run in order, so a
 * version-1 database gets both steps.
 */
package app.face;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FaceDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "face_db";
    /**
     * Raising this runs onUpgrade on existing databases; new databases get the full schema from
     * onCreate and never run onUpgrade.
     */
    private static final int DB_VERSION = 3;
    /**
     * The version-3 upgrade also builds its table from this schema, so a new column here must
     * exist in older tables before that copy, since the copy's column list must match both tables.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE face_tb (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "orgid TEXT, " +
                    "username TEXT, " +
                    "feature TEXT, " +
                    "feature_seeta TEXT, " +
                    "user_code TEXT, " +
                    "user_id TEXT UNIQUE, " +  // 添加UNIQUE约束
                    "is_enable TEXT, " +
                    "real_name TEXT, " +
                    "type TEXT, " +
                    "autograph TEXT, " +
                    "avatar TEXT, " +
                    "facial TEXT, " +
                    "is_lock TEXT, " +
                    "create_time TEXT DEFAULT CURRENT_TIMESTAMP, " +
                    "update_time TEXT DEFAULT CURRENT_TIMESTAMP " +
                    ");";

    public FaceDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本2升级：添加facial列并填充默认值
        if (oldVersion < 2) {
            // A version-1 table lacks facial, and the version-3 copy below selects it, so this
            // step must run first.
            db.execSQL("ALTER TABLE face_tb ADD COLUMN facial TEXT");
            // Only rows present at upgrade time get the placeholder; rows inserted later keep NULL
            // unless set.
            db.execSQL("UPDATE face_tb SET facial = 'default_value' WHERE facial IS NULL");
        }

        // 版本3升级：添加UNIQUE约束到user_id
        if (oldVersion < 3) {
            // 1. 创建临时表（带正确约束）
            String tempTable = CREATE_TABLE_SQL.replace("face_tb", "temp_face_tb");
            // replace swaps every occurrence, so the schema may name face_tb only as the table.
            // The copy below names its columns, so the column order of the old table does not matter.
            db.execSQL(tempTable);

            // 2. 复制数据（自动忽略重复user_id）
            String columns = "id, orgid, username, feature, feature_seeta, user_code, user_id, " +
                    "is_enable, real_name, type, autograph, avatar, facial, is_lock, " +
                    "create_time, update_time";
            // OR IGNORE drops any row whose user_id is already in the new table, so one row per
            // non-null user_id is copied with its id unchanged; SQLite's UNIQUE allows many NULLs.
            db.execSQL("INSERT OR IGNORE INTO temp_face_tb (" + columns + ") " +
                    "SELECT " + columns + " FROM face_tb");

            // 3. 替换原表
            db.execSQL("DROP TABLE IF EXISTS face_tb");
            // The rename gives the rebuilt table the old name, so existing queries on face_tb keep
            // working.
            db.execSQL("ALTER TABLE temp_face_tb RENAME TO face_tb");

            // 4. 清理重复数据（保留最新）
            db.execSQL("DELETE FROM face_tb WHERE id NOT IN (" +
                    "SELECT MAX(id) FROM face_tb GROUP BY user_id)");
        }
    }
}
