/*
 * Groups helpers for halls and offerings. isYanHuangOrDefault spots system halls by name, and
 * parseType maps an offering to a Gongpin_Type by keywords in its goods name. The two
 * parseTypeNumMap methods run each offering through parseType and sum quantities per type. The
 * first keeps every enum value, while the second folds the types into four bottom buckets.
 */
package com.code.family.tree.config;

import com.code.family.tree.bean.HallBean;
import com.code.family.tree.hall.Gongpin;
import com.code.family.tree.hall.Gongpin_Type;
import com.evmelin.appdevcore.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 祠堂与供品的常量和判断
 */
public class Constants {

    public static final String HALL_NAME_YANHUANG = "炎黄祠堂";
    public static final String HALL_NAME_DEFAULT = "默认祠堂";

    /**
     * 炎黄祠堂和本姓默认祠堂由系统建立，不支持编辑
     */
    public static boolean isYanHuangOrDefault(HallBean hall) {
        // A null hall counts as neither, so callers get false rather than an exception.
        if (hall == null) {
            return false;
        }
        String name = hall.getName();
        // A blank name also returns true. The default check uses endsWith, so any name ending in
        // HALL_NAME_DEFAULT matches, such as a prefix followed by it. The YANHUANG name must match
        // exactly.
        return StringUtils.isBlank(name) || HALL_NAME_YANHUANG.equals(name) || name.endsWith(HALL_NAME_DEFAULT);
    }

    /**
     * 按供品名称判断供品类型
     */
    public static Gongpin_Type parseType(Gongpin gongpin) {
        String name = gongpin == null ? null : gongpin.getGoodsName();
        if (StringUtils.isBlank(name)) {
            return Gongpin_Type.UNKNOWN;
        }
        // Checks run in this order and the first hit wins. A name containing both a candle keyword
        // and the incense keyword becomes LAZHU. A chrysanthemum name becomes HuaJuhua before the
        // generic flower check is reached.
        if (name.contains("蜡") || name.contains("烛")) {
            return Gongpin_Type.LAZHU;
        }
        if (name.contains("菊")) {
            return Gongpin_Type.HuaJuhua;
        }
        if (name.contains("百合")) {
            return Gongpin_Type.HuaBaihe;
        }
        if (name.contains("苹果")) {
            return Gongpin_Type.Pingguo;
        }
        if (name.contains("桃")) {
            return Gongpin_Type.Taozi;
        }
        if (name.contains("香")) {
            return Gongpin_Type.XIANG;
        }
        if (name.contains("纸") || name.contains("钱") || name.contains("元宝")) {
            return Gongpin_Type.ZHI;
        }
        // The generic flower keyword is tried last, so only names that missed every earlier
        // keyword become HUA.
        if (name.contains("花")) {
            return Gongpin_Type.HUA;
        }
        return Gongpin_Type.UNKNOWN;
    }

    /**
     * 每种供品的数量（祠堂中已使用的供品）
     */
    public static Map<Gongpin_Type, Integer> parseTypeNumMap(List<Gongpin> list) {
        // Every enum value is seeded with 0 first, so nums.get never returns null here. A null or
        // empty list yields a map of all zeros.
        Map<Gongpin_Type, Integer> nums = new HashMap<Gongpin_Type, Integer>();
        for (Gongpin_Type type : Gongpin_Type.values()) {
            nums.put(type, 0);
        }
        if (list != null) {
            for (Gongpin g : list) {
                Gongpin_Type type = parseType(g);
                // Quantities add up per type. For example, two candle items with quantities 3 and
                // 2 leave LAZHU at 5.
                nums.put(type, nums.get(type) + g.getQuantity());
            }
        }
        return nums;
    }

    /**
     * 底部四个按钮的数量：香、纸、花（菊花、百合等）、其他供品
     */
    public static Map<Gongpin_Type, Integer> parseTypeNumMap4Bottom(List<Gongpin> list) {
        Map<Gongpin_Type, Integer> nums = new HashMap<Gongpin_Type, Integer>();
        // Only these four keys exist, and the loop below maps every type onto one of them before
        // reading, so nums.get always finds a value.
        nums.put(Gongpin_Type.XIANG, 0);
        nums.put(Gongpin_Type.ZHI, 0);
        nums.put(Gongpin_Type.HUA, 0);
        nums.put(Gongpin_Type.OTHER, 0);
        if (list != null) {
            for (Gongpin g : list) {
                Gongpin_Type type = parseType(g);
                // HuaJuhua and HuaBaihe fold into HUA, and XIANG, ZHI and HUA stay as they are.
                // Everything else, including LAZHU and UNKNOWN, becomes OTHER. For example, a
                // chrysanthemum item with quantity 2 adds 2 to HUA.
                if (type == Gongpin_Type.HuaJuhua || type == Gongpin_Type.HuaBaihe) {
                    type = Gongpin_Type.HUA;
                } else if (type != Gongpin_Type.XIANG && type != Gongpin_Type.ZHI && type != Gongpin_Type.HUA) {
                    type = Gongpin_Type.OTHER;
                }
                nums.put(type, nums.get(type) + g.getQuantity());
            }
        }
        return nums;
    }
}
