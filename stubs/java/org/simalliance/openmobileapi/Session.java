// Stand-in for the SIMalliance Open Mobile API (org.simalliance.openmobileapi), not served by any registry here.
// Written from its callers jsykt SeTransport and SeServiceCallback. Types only: the secure element behind them is a
// device stand-in.
package org.simalliance.openmobileapi;

import java.io.IOException;

public interface Session {
    boolean isClosed();

    void close();

    /** Selects the applet with this AID on the basic channel. */
    Channel openBasicChannel(byte[] aid) throws IOException;
}
