/*
 * Static helpers that build a File from a path string and then create a directory tree or delete
 * one file, skipping the call when the path already is in the wanted state.
 */
package com.obrinor.njcitizencard.util;

import java.io.File;

/**
 * 文件和目录的创建、删除
 */
public class FileUtil {

    /**
     * 创建目录（含上级目录），已存在时不做任何事
     */
    public static void createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 删除文件，不存在时不做任何事
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
