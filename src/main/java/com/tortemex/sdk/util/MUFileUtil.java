/*
 * Makes sure a directory path exists, creating any missing parents. It also returns true when
 * anything already exists at the path.
 */
package com.tortemex.sdk.util;

import java.io.File;

/**
 * 文件工具
 */
public class MUFileUtil {
    /** 目录不存在时创建 */
    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}
