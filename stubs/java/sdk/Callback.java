// Stand-in for the NJML wristband vendor SDK (package sdk), not served by any registry here. Written from its caller
// melsadex BleNJML (which reaches the band through the missing com.bluetooth.band.BluetoothBandService). Types only:
// the wristband behind them is a device stand-in.
package sdk;

public interface Callback<T> {
    void onResponse(T response);
}
