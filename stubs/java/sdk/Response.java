// Stand-in for the NJML wristband vendor SDK (package sdk), not served by any registry here. Written from its caller
// melsadex BleNJML (which reaches the band through the missing com.bluetooth.band.BluetoothBandService). Types only:
// the wristband behind them is a device stand-in.
package sdk;

/** The answer to a request; data is null when there is none. */
public class Response<T> {
    public T data;

    public Response(T data) {
        this.data = data;
    }
}
