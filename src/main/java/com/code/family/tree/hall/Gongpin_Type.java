/*
 * Declares ten Gongpin_Type constants, including OTHER and UNKNOWN, with no fields.
 */
package com.code.family.tree.hall;

public enum Gongpin_Type {
        XIANG,
        HUA,
        ZHI,
        OTHER,
        LAZHU,
        UNKNOWN,
        HuaBaihe,
        HuaJuhua,
        Pingguo,
        Taozi
}
