/*
 * Holds one session's NotificationBeanDao, built from a cloned DaoConfig so that each session has
 * its own identity scope. clear() empties that scope's entity cache.
 */
package com.torvodex.kankan.greendaogen;

import com.torvodex.kankan.generator.NotificationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the "magnify-db" database, in the form the greenDAO generator gives: hands out the DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig notificationBeanDaoConfig;
    private final NotificationBeanDao notificationBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope separate from other sessions created from
        // the same master.
        notificationBeanDaoConfig = daoConfigMap.get(NotificationBeanDao.class).clone();
        notificationBeanDaoConfig.initIdentityScope(type);
        notificationBeanDao = new NotificationBeanDao(notificationBeanDaoConfig, this);
        registerDao(NotificationBean.class, notificationBeanDao);
    }

    public void clear() {
        // After this, loads read rows from the database again instead of returning cached
        // entities.
        notificationBeanDaoConfig.clearIdentityScope();
    }

    public NotificationBeanDao getNotificationBeanDao() {
        return notificationBeanDao;
    }
}
