package com.privetro.jy_flssdk.receiver;

import androidx.core.content.FileProvider;

/**
 * description 文件提供者
 **/
public class JYFileProvider extends FileProvider {
}
