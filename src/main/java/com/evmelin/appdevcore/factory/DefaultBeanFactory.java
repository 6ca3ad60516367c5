/*
 * Keeps one object per exact Class key in a HashMap. The constructor ignores its context, and
 * adding under the same class replaces the earlier bean.
 */
package com.evmelin.appdevcore.factory;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型保存全局单例（如 PreferencesUtil）
 */
public class DefaultBeanFactory {

    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    public DefaultBeanFactory(Context context) {
    }

    public void addBean(Class<?> cls, Object bean) {
        beans.put(cls, bean);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> cls) {
        // Lookup uses the exact class, so a bean stored under another key is not found, and a
        // missing key gives null.
        return (T) beans.get(cls);
    }
}
