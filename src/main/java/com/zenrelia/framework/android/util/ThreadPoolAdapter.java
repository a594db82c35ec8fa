/*
 * Builds one pool of five threads the first time it is asked for and gives every caller that same
 * pool. The synchronized getter keeps two first calls from making two pools.
 */
package com.zenrelia.framework.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的固定大小线程池
 */
public class ThreadPoolAdapter {

    private static ExecutorService fixedThreadPool;

    public static synchronized ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        return fixedThreadPool;
    }
}
