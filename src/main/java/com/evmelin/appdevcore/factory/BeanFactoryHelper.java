/*
 * Static holder for one DefaultBeanFactory. getBeanFactory returns null until setBeanFactory has
 * been called.
 */
package com.evmelin.appdevcore.factory;

/**
 * 持有应用的 DefaultBeanFactory（BaseApplication 启动时设置）
 */
public class BeanFactoryHelper {

    private static DefaultBeanFactory beanFactory;

    public static void setBeanFactory(DefaultBeanFactory factory) {
        beanFactory = factory;
    }

    public static DefaultBeanFactory getBeanFactory() {
        return beanFactory;
    }
}
