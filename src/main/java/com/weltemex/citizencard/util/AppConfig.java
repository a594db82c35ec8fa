/*
 * A singleton that keeps key-value settings in a Properties file in the app's private storage.
 * Each read loads the whole file again, and each write reads it, changes it and rewrites it whole.
 * No copy is held between calls, so a write is visible to the next read. init, or
 * getInstance(Context), must run before any read or write, because the file location comes from
 * the stored context.
 */
package com.weltemex.citizencard.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用的属性配置，存在私有目录的 config 文件里（init 之后才能读写）
 */
public class AppConfig {

    private static final String FILE_NAME = "config";
    private static AppConfig instance;
    private Context context;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static AppConfig getInstance(Context context) {
        AppConfig config = getInstance();
        // Every call replaces the stored context, so the last one wins.
        config.init(context);
        return config;
    }

    public void init(Context context) {
        this.context = context;
    }

    private File file() {
        // Both the private directory and the file inside it are named FILE_NAME.
        return new File(context.getDir(FILE_NAME, Context.MODE_PRIVATE), FILE_NAME);
    }

    public Properties getProperties() {
        Properties props = new Properties();
        File file = file();
        // A missing file gives empty Properties. A read error is printed, and whatever was loaded
        // before it is returned.
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    public void setProperties(Properties ps) {
        Properties props = getProperties();
        // Keys in ps overwrite stored ones; other stored keys are kept.
        props.putAll(ps);
        save(props);
    }

    public String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    public void setProperty(String key, String value) {
        Properties props = getProperties();
        props.setProperty(key, value);
        save(props);
    }

    public void removeProperty(String... keys) {
        Properties props = getProperties();
        for (String key : keys) {
            // Keys that are absent are ignored, and the file is rewritten even if nothing was
            // removed.
            props.remove(key);
        }
        save(props);
    }

    private void save(Properties props) {
        try {
            // Opening the stream truncates the file before store writes. A failure is printed and
            // swallowed, so the caller is not told.
            FileOutputStream out = new FileOutputStream(file());
            try {
                props.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
