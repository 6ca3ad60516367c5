/*
 * Holds one shared string constant.
 */
package com.code.family.tree.util;

public class Const {

    /**
     * Public, static and final, so it is readable without an instance and cannot be reassigned.
     */
    public static final String PERSION = "persion";
}
