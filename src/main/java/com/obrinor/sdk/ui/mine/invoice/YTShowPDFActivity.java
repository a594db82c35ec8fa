/*
 * Shows a PDF whose URL arrives in the intent's "url" extra, caching the file in a folder on
 * external storage under the last segment of the URL path. setUpDatas builds the folder path and
 * calls startOpenPdf, which either renders a cached file right away or starts a DownPdfFileTask
 * that streams the HTTP response to disk on a background thread. The task reports failures to
 * MyHandler as LOAD_ERROR messages. On success it passes the saved path to the handler in a
 * Bundle, and the handler marks loading complete and renders the file. The static isLoadComplete
 * flag decides whether a cached file can be shown or must be deleted and downloaded again, and
 * onDestroy clears it when it cancels a running download.
 */
package com.obrinor.sdk.ui.mine.invoice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.FileUtil;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF在线加载展示 Activity
 */
public class YTShowPDFActivity extends YTBaseTitleActivity {
    // 下载取消
    public static final int LOAD_CANCEL = 0;
    // 下载失败
    public static final int LOAD_ERROR = 1;
    // 保存文件的地址 ‘文件夹’ 地址
    public static final String APP_NAME = "/NJCitizen/pdf/";
    // 保存文件的文件夹完整路径
    private static String PDF_FILE_PATH;
    // 验证在线PDF 是否加载完成
    private static boolean isLoadComplete;
    // pdf 渲染view
    private PDFView mPDFView;
    // 展示地址
    private String mOnlineShowPath;
    // 文件名
    private String pdfName;
    // 异步加载远程地址
    private AsyncTask<String, Integer, String> task;
    // 文件加载 执行消息队列
    private MyHandler myHandler;

    /**
     * Views are set up before data so that mPDFView and myHandler exist before setUpDatas may
     * start a download that posts to the handler.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.yingtong_activity_show_pdf);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mPDFView = findViewById(YTFindIdUtils.findWidgetById(context, "invoice_pdf_view"));

        // The handler is created during activity setup, so messages sent from the download thread
        // are handled on the thread that owns the views, where Toast and the PDF view can be used.
        myHandler = new MyHandler(this);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("发票内容");
        mOnlineShowPath = getIntent().getStringExtra("url");
        // A missing or empty extra closes the screen before any cache path is built or any
        // download starts.
        if (TextUtils.isEmpty(mOnlineShowPath)) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // For example, with external storage at /storage/emulated/0 the folder becomes
        // /storage/emulated/0/NJCitizen/pdf/, and the trailing slash lets file names be joined by
        // plain concatenation.
        PDF_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + APP_NAME;
        startOpenPdf(mOnlineShowPath);
    }


    /**
     * 开启 远程加载 PDF 路径
     *
     * @param onlinePath pdf 远程路径
     */
    private void startOpenPdf(String onlinePath) {
        //获取PDF文件名称
        getPdfName(onlinePath);
        // getPdfName leaves pdfName untouched when the URL cannot be parsed, so a null name here
        // means parsing failed.
        if (null == pdfName) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //判断文件是否存在存在则显示 不存在加载远程 下载本地缓存
        String localPath = checkPdfExist();
        // checkPdfExist returns "" when there is no cached file, so an empty path means download.
        if (TextUtils.isEmpty(localPath)) {
            // 获取加载结果
            isLoadComplete = false;
            // The task is kept in a field so that onDestroy can cancel it.
            task = new DownPdfFileTask().execute(onlinePath);
        } else {
            // 存在文件 并且 上次加载已完成 直接显示
            if (isLoadComplete) {
                // Because the flag is static, it reflects only the latest download in this
                // process, and it starts false after a process restart, so a file cached before
                // then is deleted and downloaded again.
                showPdf(localPath);
            } else {
                //意外中断删除文件 下载本地缓存
                FileUtil.deleteFile(PDF_FILE_PATH + pdfName);
                task = new DownPdfFileTask().execute(onlinePath);
            }
        }
    }

    /**
     * 获取PDF名称
     *
     * @param onlinePath 远程 PDF 路径
     */
    private void getPdfName(String onlinePath) {
        try {
            // A URL whose path is /files/inv/123.pdf yields 123.pdf, because everything after the
            // last slash is kept; getPath leaves out the query string, so parameters never reach
            // the file name.
            URL url = new URL(onlinePath);
            String urlPath = url.getPath();
            int index = urlPath.lastIndexOf("/");
            pdfName = urlPath.substring(index + 1);
            YTLogUtil.Log.i("pdf name", "pdf : " + pdfName);
        } catch (Exception e) {
            // On a malformed URL only the message is logged, and pdfName keeps its earlier value,
            // which startOpenPdf then checks for null.
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 检测本地是否存在文件
     *
     * @return 路径
     */
    private String checkPdfExist() {
        File file = new File(PDF_FILE_PATH, pdfName);
        return file.exists() ? PDF_FILE_PATH + pdfName : "";
    }

    /**
     * 显示本地pdf 文件
     *
     * @param file 本地文件路径
     */
    private void showPdf(String file) {
        YTLogUtil.Log.i("tag", "file:" + file);
        if (TextUtils.isEmpty(file)) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Renders from the local file path, never from the URL; the chain ends with load(), which
        // starts rendering.
        mPDFView.fromFile(new File(file))
                .a(1)
                .a(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // The listener gets a 0-based page index and the page count, so page=0, pageCount=5
                        // shows "1 / 5".
                        Toast.makeText(getApplicationContext(), (page + 1) + " / " + pageCount, Toast.LENGTH_SHORT).show();
                    }
                })
                .load();
    }

    @Override
    protected void setListenner() {
    }

    /**
     * This is a static nested class that reaches the activity only through a WeakReference, so
     * queued messages do not keep a destroyed activity alive, and messages that arrive after it is
     * gone are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<YTShowPDFActivity> weakReference;

        MyHandler(YTShowPDFActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YTShowPDFActivity ytShowPDFActivity = weakReference.get();
            // Error messages carry LOAD_ERROR in what. The success message from onPostExecute
            // leaves what at its default of 0, which equals LOAD_CANCEL, so it first clears
            // isLoadComplete before the path check below sets the flag true.
            int loadResult = msg.what;
            if (null != ytShowPDFActivity) {
                if (LOAD_ERROR == loadResult) {
                    Toast.makeText(ytShowPDFActivity, "文件读取失败，请重试", Toast.LENGTH_SHORT).show();
                } else if (LOAD_CANCEL == loadResult) {
                    isLoadComplete = false;
                }
                Bundle data = msg.getData();
                if (null == data || null == data.getString("path")) {
                    return;
                }
                // The path is only put there by onPostExecute. For sendEmptyMessage messages it is
                // null, and the handler returns before showPdf.
                String file = (String) data.get("path");
                // The flag is set only once a finished download's path arrives, and that is what
                // later lets startOpenPdf reuse the cached file.
                isLoadComplete = true;
                ytShowPDFActivity.showPdf(file);
            }
        }
    }

    /**
     * 下载远程 pdf 文件缓存
     */
    private class DownPdfFileTask extends AsyncTask<String, Integer, String> {

        /**
         * result is assigned only as the last step of the try block, so it stays null after an
         * HTTP error or an IOException, and onPostExecute then posts nothing.
         */
        String result = null;
        private File pdfFile;

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection conn = null;
            try {
                YTLogUtil.Log.i("tag", "download url:" + urls[0]);
                URL mUrl = new URL(urls[0]);
                conn = (HttpURLConnection) mUrl.openConnection();
                // The connect timeout is 10000 ms, that is 10 seconds.
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                // A non-200 response posts LOAD_ERROR, so the user sees a toast, and returns
                // null.
                if (HttpURLConnection.HTTP_OK != code) {
                    myHandler.sendEmptyMessage(LOAD_ERROR);
                    return null;
                }
                // The folder is created before the FileOutputStream opens the target file inside
                // it.
                FileUtil.createFolder(PDF_FILE_PATH);
                pdfFile = new File(PDF_FILE_PATH, pdfName);
                inputStream = new BufferedInputStream(conn.getInputStream());
                fileOutputStream = new FileOutputStream(pdfFile);
                // Copies the body in chunks of up to 1024 bytes, so a 5000-byte body takes at
                // least five reads, for example four full chunks and one of 904 bytes.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    // Cancelling from onDestroy breaks out of the loop, but result is still set
                    // below. A cancelled AsyncTask does not call onPostExecute, so nothing is
                    // shown, and isLoadComplete stays false, so the partial file is deleted on the
                    // next open.
                    if (isCancelled()) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, length);
                }
                result = PDF_FILE_PATH + pdfName;
            } catch (IOException e) {
                Logger.error(TAG, e.getMessage());
                // 下载失败，删除不完整的文件
                if (pdfFile != null && pdfFile.exists()) {
                    pdfFile.delete();
                    result = null;
                }
                myHandler.sendEmptyMessage(LOAD_ERROR);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        // These closes run after success, failure and cancellation alike. Each has
                        // its own try, so a failing close of the output still lets the input
                        // stream and the connection be released.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Logger.error(TAG, e.getMessage());
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.error(TAG, e.getMessage());
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // An empty path means the download failed and LOAD_ERROR was already posted, so no
            // second message is sent.
            if (!TextUtils.isEmpty(path)) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                message.setData(bundle);
                // Sending through the handler routes success into the same handleMessage that
                // processes errors, where isLoadComplete is set and showPdf runs.
                myHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only a RUNNING task is cancelled, and cancel(true) also interrupts the background
        // thread. Clearing the flag makes the next open delete any partial file and download
        // again.
        if (null != task && task.getStatus() == AsyncTask.Status.RUNNING) {
            isLoadComplete = false;
            task.cancel(true);
        }
        super.onDestroy();
    }
}
