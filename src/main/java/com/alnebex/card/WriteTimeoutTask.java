/*
 * Runs when a chunk's write completion has not arrived within the timeout. It marks the stream
 * idle and drops every queued frame, so the next write call starts sending again.
 */
package com.alnebex.card;

import java.util.TimerTask;

final class WriteTimeoutTask extends TimerTask
{
	private CharacteristicOutputStream	owner;

	 WriteTimeoutTask(CharacteristicOutputStream cos)
	  {
	    owner = cos;
	  }

	  @Override
	public final void run()
	  {
	    owner.writing = false;
	    synchronized(owner.queue) {
	      owner.queue.clear();
	    }
	  }
	
}
