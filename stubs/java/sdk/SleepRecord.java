// Stand-in for the NJML wristband vendor SDK (package sdk), not served by any registry here. Written from its caller
// melsadex BleNJML (which reaches the band through the missing com.bluetooth.band.BluetoothBandService). Types only:
// the wristband behind them is a device stand-in.
package sdk;

/** One night's sleep as the band reports it. */
public class SleepRecord {
    /** When sleep began, in milliseconds since 1970. */
    public long startTime;
    /** Minutes of deep sleep. */
    public int deepSleep;
    /** Minutes of light sleep. */
    public int lightSleep;
    /** Times awake. */
    public int awakeCount;
}
