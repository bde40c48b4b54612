/*
 * greenDAO master for schema version 1, whose only table is NOTIFICATION_BEAN. The constructor
 * registers NotificationBeanDao, which builds its DaoConfig in daoConfigMap. Each new session
 * reads that map. OpenHelper creates the tables when the database file is first made.
 * DevOpenHelper handles a version change by dropping and recreating every table, which deletes all
 * stored notifications.
 */
package com.torvodex.kankan.greendaogen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version 1), in the form the greenDAO generator gives: creates the tables
 * and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes an existing database go through onUpgrade, which wipes the data
     * under DevOpenHelper.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Only the tables listed here are created, and dropAllTables must list the same ones.
        NotificationBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables. */
    public static void dropAllTables(Database db, boolean ifExists) {
        NotificationBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the plain SQLiteDatabase in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration creates the DaoConfig that DaoSession looks up; without it that lookup
        // returns null.
        registerDaoClass(NotificationBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope caches loaded entities by key within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls createAllTables when the database is created. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, which suits a freshly created database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true, so a missing table does not make the drop fail before onCreate
            // runs.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
