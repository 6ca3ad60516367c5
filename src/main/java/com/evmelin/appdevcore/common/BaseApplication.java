/*
 * Android application base that stores itself as a static instance, then in onCreate builds a
 * DefaultBeanFactory, registers it with BeanFactoryHelper and seeds it with a PreferencesUtil
 * bound to the application context. Subclasses add and fetch further beans through that same
 * factory. A static activity stack, changed only by push, remove and clearActivitiesFromStack,
 * lets callers finish every tracked activity at once, as onTerminate and shutdownActivities do.
 */
package com.evmelin.appdevcore.common;

import android.app.Activity;
import android.app.Application;

import com.evmelin.appdevcore.factory.BeanFactoryHelper;
import com.evmelin.appdevcore.factory.DefaultBeanFactory;
import com.evmelin.appdevcore.utils.PreferencesUtil;

import java.util.Iterator;
import java.util.Stack;

/**
 * <p>
 * 继承需要修改此application
 * </p>
 * <p>
 * 提供 Activity 栈管理
 * </p>
 * <p>
 * 每个正在运行的进程中，在任何时候都只有一个Application的实例存在，所有需要使用到全局变量的地方都可以从Application中取出
 * </p>
 */

public abstract class BaseApplication extends Application {

	/**
	 * Static, so every caller sees one shared stack; push adds at the top, which is what peek
	 * returns.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static BaseApplication instance;
	private DefaultBeanFactory beanFactory = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// beanFactory stays null until this line runs, so addBean or getBean called before
		// onCreate throws NullPointerException.
		beanFactory = new DefaultBeanFactory(getApplicationContext());
		BeanFactoryHelper.setBeanFactory(beanFactory);
		PreferencesUtil preferencesUtil = new PreferencesUtil();
		preferencesUtil.setContext(getApplicationContext());
		beanFactory.addBean(PreferencesUtil.class, preferencesUtil);
	}

	/**
	 * <p>
	 * 获取实例
	 * </p>
	 */
	public static BaseApplication getInstance() {
		return instance;
	}
	
	@SuppressWarnings("unused")
	protected final void addBean(Class<?> cls,Object bean){
		beanFactory.addBean(cls, bean);
	}
	
	@SuppressWarnings("unchecked")
	protected <T> T getBean(Class<T> cls){
		return (T) beanFactory.getBean(cls);
	}

	/**
	 * 终止应用程序，一般只做测试使用
	 * <p>
	 * 流程：
	 * </p>
	 * <ul>
	 * <li>finish app activities</li>
	 * </ul>
	 */
	@Override
	public void onTerminate() {
		clearActivitiesFromStack();
		super.onTerminate();
	}

	/**
	 * <p>
	 * 当设备开始逐渐低内存的时候调用
	 * </p>
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public final void shutdownActivities() {
		clearActivitiesFromStack();
	}

	/**
	 * Activity栈管理入栈和出栈
	 */

	public Stack<Activity> getActivityStack() {
		return BaseApplication.activityStack;
	}

	public void push(Activity activity) {
		activityStack.push(activity);
	}

	public void remove(Activity activity) {
		activityStack.remove(activity);
	}

	public void clearActivitiesFromStack() {
		// Removing through the iterator avoids ConcurrentModificationException; iteration runs
		// from the oldest pushed activity to the newest.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			a.finish();
			it.remove();
		}
	}

	public boolean isEmptyStack() {
		return activityStack.empty();
	}

	public Activity peek() {
		// Stack.peek throws EmptyStackException on an empty stack, so this returns null instead.
		if (isEmptyStack())
			return null;
		else
			return activityStack.peek();
	}

	public int getActivityStackSize() {
		return activityStack.size();
	}

}
