// Stand-in for the sign-in calendar's DPCManager: the days (yyyy-MM-dd) the calendar decorates.
package com.test.sign_calender;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {
    private static final DPCManager INSTANCE = new DPCManager();
    private final Set<String> decorBG = new HashSet<>();

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDecorBG(List<String> dates) {
        decorBG.addAll(dates);
    }

    public synchronized boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }

    public synchronized void clearnDATE_CACHE() {
        decorBG.clear();
    }
}
