/*
 * Runs a job's fetchResult on an AsyncTask background thread, then hands its return value to
 * handleResult on the main thread.
 */
package com.obrinor.jsykt.justgo.lib.util;

import android.os.AsyncTask;

public class BackgroundTaskRunner {

    public interface BackgroundJob<T> {
        T fetchResult();
        void handleResult(T result);
    }

    public static <T> void execute(BackgroundJob<T> job) {
        // Builds a new task on each call because an AsyncTask instance can run only once; call
        // this from the main thread.
        new JobAsyncTask<T>(job).execute();
    }

    private static class JobAsyncTask<R> extends AsyncTask<Void, Void, R> {

        private BackgroundJob<R> callback;

        JobAsyncTask(BackgroundJob<R> callback) {
            this.callback = callback;
        }

        @Override
        protected R doInBackground(Void... contents) {
            // A null job gives a null result, and handleResult is never called for it.
            if (callback != null) {
                return callback.fetchResult();
            }
            return null;
        }
        @Override
        protected void onPostExecute(R result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.handleResult(result);
            }
        }
    }

}
