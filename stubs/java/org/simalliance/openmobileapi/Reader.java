// Stand-in for the SIMalliance Open Mobile API (org.simalliance.openmobileapi), not served by any registry here.
// Written from its callers jsykt SeTransport and SeServiceCallback. Types only: the secure element behind them is a
// device stand-in.
package org.simalliance.openmobileapi;

import java.io.IOException;

public interface Reader {
    /** The reader's name, e.g. "SIM1" or "eSE1". */
    String getName();

    Session openSession() throws IOException;
}
