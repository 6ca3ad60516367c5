/*
 * Reads a field by name through reflection, searching from the object's class up through its
 * superclasses.
 */
package com.tools.code.utils;

import java.lang.reflect.Field;

public class JavaReflectionUtility {

    /**
     * 读取对象（含父类）中的字段值，读不到时为null
     */
    public static Object getValue(Object target, String fieldName) {
        // The first class declaring the name wins, so a subclass field hides a parent field of the
        // same name; a null target throws.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // 继续找父类
            } catch (Exception e) {
                // Any other failure, such as refused access, returns null without trying the
                // parent.
                return null;
            }
        }
        return null;
    }
}
