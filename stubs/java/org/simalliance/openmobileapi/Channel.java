// Stand-in for the SIMalliance Open Mobile API (org.simalliance.openmobileapi), not served by any registry here.
// Written from its callers jsykt SeTransport and SeServiceCallback. Types only: the secure element behind them is a
// device stand-in.
package org.simalliance.openmobileapi;

import java.io.IOException;

public interface Channel {
    void close();

    /** Sends a command APDU and gives the response APDU (data and status word). */
    byte[] transmit(byte[] command) throws IOException;

    /** The response to the SELECT that opened this channel. */
    byte[] getSelectResponse();
}
