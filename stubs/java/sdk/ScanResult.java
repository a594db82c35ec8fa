// Stand-in for the NJML wristband vendor SDK (package sdk), not served by any registry here. Written from its caller
// melsadex BleNJML (which reaches the band through the missing com.bluetooth.band.BluetoothBandService). Types only:
// the wristband behind them is a device stand-in.
package sdk;

/** A wristband seen while scanning. */
public class ScanResult {
    private final String name;
    private final String mac;
    private final int signal;

    public ScanResult(String name, String mac, int signal) {
        this.name = name;
        this.mac = mac;
        this.signal = signal;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /** Signal strength (RSSI, dBm). */
    public int getSignal() {
        return signal;
    }
}
