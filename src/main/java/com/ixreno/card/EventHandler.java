/*
 * Runs on the reader's Looper thread and ends timed phases when PollThread posts a message: 1 and
 * 3 stop the scan, and 2 reports a failed connect through Iconnect(false). Each case also stops
 * and detaches the poll thread so startPolling can start a new one. Case 1 additionally sorts
 * sortedDevices.
 */
package com.ixreno.card;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;

class EventHandler extends Handler {
    final BleCardReader reader;

    EventHandler(BleCardReader bleCardReader) {
        this.reader = bleCardReader;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) 
        {
        	reader.stopScan();
        	
            Collections.sort(reader.sortedDevices);
        	if(reader.pollThread != null)
            {
            	reader.pollThread.stopped = true;
            	reader.pollThread = null;
            }
        	
        } else if (message.what == 2) 
        {
        	reader.connectionListener.Iconnect(false);
	    	
            if(reader.pollThread != null)
            {
            	reader.pollThread.stopped = true;
            	reader.pollThread = null;
            }
            
        } else if (message.what == 3) 
        {
        	if(reader.pollThread != null)
            {
            	reader.pollThread.stopped = true;
            	reader.pollThread = null;
            }
            reader.stopScan();
        }
        
        super.handleMessage(message);
    }
}
