/*
 * Mirrors Android logcat messages into a text file on external storage, behind a per-message gate.
 * Each Log method first asks needLog whether the tag and message should be emitted. If so, it
 * writes to logcat and then calls writeTofile, which appends a timestamped line to the file. The
 * Object overloads turn their argument into text with getInfo and then call the String overloads,
 * so the gate is checked twice on that path.
 */
package com.obrinor.sdk.utils;

import android.os.Environment;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public class YTLogUtil {
    public static final boolean isDebug = false;
    /**
     * Directory under the external storage root; the file Log.txt inside it collects the written
     * lines.
     */
    private static String path = Environment.getExternalStorageDirectory().getPath() + "/zhihuiLog";

    private static void writeTofile(String tag, String msg) {
        File f = new File(path);
        try {
            // When the directory is missing, it is created and the empty file is made explicitly.
            // Otherwise the file is only named, and FileWriter creates it on open if needed.
            if (!f.exists()) {
                f.mkdirs();
                f = new File(path + "/Log.txt");
                f.createNewFile();
            } else {
                f = new File(path + "/Log.txt");
            }
            // Opened in append mode and closed after each line, so every message reopens the file.
            // Any exception is only reported to logcat, never rethrown to the caller.
            FileWriter fw = new FileWriter(f, true);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

            String date = format.format(new Date());
            fw.append(date + "    " + tag + "-->" + msg + "\n");
            fw.close();
        } catch (Exception e) {
            android.util.Log.e("LogUtil", "write to file exception:" + e.getMessage());
        }
    }

    public final static class Log {
        public static void i(String tag, String message) {

            if (needLog(tag, message)) {
                android.util.Log.i(tag, message);
                writeTofile(tag, message);
            }
        }


        public static void i(String tag, Object message) {
            if (needLog(tag, message)) {
                String msg = getInfo(message);
                i(tag, msg);
            }
        }

        public static void e(String tag, String message) {
            if (needLog(tag, message)) {
                android.util.Log.e(tag, message);
                writeTofile(tag, message);
            }
        }

        public static void e(String tag, Object message) {
            if (needLog(tag, message)) {
                String msg = getInfo(message);
                e(tag, msg);
            }
        }


        public static void d(String tag, String message) {
            if (needLog(tag, message)) {
                android.util.Log.d(tag, message);
                writeTofile(tag, message);
            }
        }

        public static void w(String tag, String message) {
            if (needLog(tag, message)) {
                android.util.Log.w(tag, message);
                writeTofile(tag, message);
            }
        }

        public static void v(String tag, String message) {
            if (needLog(tag, message)) {
                android.util.Log.v(tag, message);
                writeTofile(tag, message);
            }
        }

        /**
         * A RequestParams becomes its query parameters URL-encoded as UTF-8, or an empty string
         * when it has none. Any other object, including null, is appended in its string form, so
         * null yields "null".
         */
        public static String getInfo(Object message) {
            String info = "";
            if (message instanceof RequestParams) {
                RequestParams r = (RequestParams) message;
                List<NameValuePair> list = r.getQueryStringParams();
                if (list != null) {
                    info += URLEncodedUtils.format(list, HTTP.UTF_8);
                }
            } else
                info += message;
            return info;
        }

        /**
         * 是否需要输出Log
         * @param name className 或 tag
         * @param msg  输出信息
         * @return
         */
        private static boolean needLog(String name, String msg){
            // Returns false for every input, so no Log method reaches logcat or the file.
            return false;
        }

        /**
         * 是否需要输出Log
         * @param name className 或 tag
         * @param msg  输出信息
         * @return
         */
        private static boolean needLog(String name, Object msg){
            return false;
        }
    }

    public static final class Out {
        public static void println(String msg) {
        }

    }
}
