// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: what
// Where.async() returns; execute() runs the query on one background thread, in the order they were given.
package com.raizlabs.android.dbflow.sql.language;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncQuery {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow async query");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Where<?> where;

    AsyncQuery(Where<?> where) {
        this.where = where;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                where.execute();
            }
        });
    }
}
