/*
 * Holds a public, non-final folder name that other code can reassign at runtime.
 */
package com.evmelin.appdevcore.utils;

public class Const {

    /** 外部存储下的应用目录 */
    public static String DEFAULTBASEPATHS = "evmelin";
}
