/*
 * Keeps one instance per DAO class in a static map. On a miss, getDAO makes the class's declared
 * no-argument constructor accessible, calls it and caches the result. The method is synchronized,
 * so two threads cannot create the same DAO twice. A reflection failure becomes an
 * IllegalStateException, and nothing is cached.
 */
package com.pelrevia.platform.model.database;

import com.pelrevia.platform.model.database.dao.BaseDAO;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * DAO工厂：每种DAO只创建一个实例（DAO的构造函数是私有的）。
 */
public class DAOFactory {

    private static final HashMap<Class<?>, BaseDAO> sDAOs = new HashMap<Class<?>, BaseDAO>();

    @SuppressWarnings("unchecked")
    public static synchronized <T extends BaseDAO> T getDAO(Class<T> clazz) {
        BaseDAO dao = sDAOs.get(clazz);
        if (dao == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                dao = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
            sDAOs.put(clazz, dao);
        }
        return (T) dao;
    }
}
