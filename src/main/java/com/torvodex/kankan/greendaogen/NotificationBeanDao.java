/*
 * Maps NotificationBean to the columns _id, CONTENT, TIME, USER_ACCOUNT and MARK_READ. One column
 * order is shared by the Property ordinals, the 1-based statement bind indices and the cursor
 * offsets (offset plus ordinal), so adding a column means updating all of them together. The
 * boolean is stored as an integer 0 or 1. Null id, content or account values are left unbound and
 * become NULL. A null id lets AUTOINCREMENT assign the key, and updateKeyAfterInsert writes that
 * key back into the entity.
 */
package com.torvodex.kankan.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvodex.kankan.generator.NotificationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_BEAN" (entity generator.NotificationBean), in the form the greenDAO generator gives.
 */
public class NotificationBeanDao extends AbstractDao<NotificationBean, Long> {

    public static final String TABLENAME = "NOTIFICATION_BEAN";

    /**
     * Properties of entity NotificationBean: can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to the _id primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property UserAccount = new Property(3, String.class, "userAccount", false, "USER_ACCOUNT");
        public final static Property MarkRead = new Property(4, boolean.class, "markRead", false, "MARK_READ");
    }

    public NotificationBeanDao(DaoConfig config) {
        super(config);
    }

    public NotificationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME and MARK_READ are NOT NULL because the entity holds them as primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CONTENT\" TEXT," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"USER_ACCOUNT\" TEXT," +
                "\"MARK_READ\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationBean entity) {
        // Statements are reused, so clearing is needed; otherwise a null field skipped below would
        // keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getTime());
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.isMarkRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationBean entity) {
        // Same binding as the DatabaseStatement overload for the raw SQLiteStatement path; the two
        // must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getTime());
        String userAccount = entity.getUserAccount();
        if (userAccount != null) {
            stmt.bindString(4, userAccount);
        }
        stmt.bindLong(5, entity.isMarkRead() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the row's starting offset and is null when the column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NotificationBean readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal; getShort(...) != 0 reverses the 0/1
        // boolean storage.
        return new NotificationBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getShort(offset + 4) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, NotificationBean entity, int offset) {
        // Fills an existing entity in place instead of creating a new one.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkRead(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationBean entity, long rowId) {
        // Gives the entity the rowid SQLite assigned, so it has a key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationBean entity) {
        // A null entity yields a null key.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(NotificationBean entity) {
        // save() uses this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
