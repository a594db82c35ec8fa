/*
 * Copies only when no file exists yet, so a file already present is kept as is. On an IOException
 * the partial file is deleted, so the next call tries the copy again.
 */
package com.weltemex.citizencard.db;

import android.content.Context;

import com.weltemex.citizencard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 第一次用城市库时把 res/raw/weltemex_citychina（SQLite 库文件）拷到应用的数据库目录
 */
public class DBManager {

    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath(DBHelper.DB_NAME);
        if (file.exists()) {
            return;
        }
        // On first run the databases directory may not exist, and FileOutputStream would then fail
        // to open the file.
        file.getParentFile().mkdirs();
        try {
            InputStream in = context.getResources().openRawResource(R.raw.weltemex_citychina);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed in finally, so a failure mid-copy still releases them
                // before the catch deletes the file.
                out.close();
                in.close();
            }
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        }
    }
}
