// Stand-in for the SIMalliance Open Mobile API (org.simalliance.openmobileapi), not served by any registry here.
// Written from its callers jsykt SeTransport and SeServiceCallback. Types only: the secure element behind them is a
// device stand-in. This service has no readers of its own; a device stand-in subclasses it (getReaders) to offer one.
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SEService {

    /** Told when the service is ready to use. */
    public interface CallBack {
        void notifyServiceConnected(SEService service);
    }

    /** Connects to the secure-element service; the callback hears on the main thread that it is ready. */
    public SEService(Context context, final CallBack callBack) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.notifyServiceConnected(SEService.this);
                }
            });
        }
    }

    public Reader[] getReaders() {
        return new Reader[0];
    }

    /** Releases the service; this one holds nothing. */
    public void shutdown() {
    }
}
