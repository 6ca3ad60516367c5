/*
 * Callback reporting a banner tap with the data list and the tapped index.
 */
package com.ms.banner.listener;

import java.util.List;

/**
 * description: Banner点击回调接口
 */
public interface OnBannerClickListener {
    void onBannerClick(List data, int position);
}
