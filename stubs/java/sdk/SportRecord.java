// Stand-in for the NJML wristband vendor SDK (package sdk), not served by any registry here. Written from its caller
// melsadex BleNJML (which reaches the band through the missing com.bluetooth.band.BluetoothBandService). Types only:
// the wristband behind them is a device stand-in.
package sdk;

/** One day's activity as the band reports it. */
public class SportRecord {
    private final String date;
    private final long timeMillis;
    private final int steps;
    private final int distance;
    private final int calories;
    private final int averageHeartRate;
    private final int maxHeartRate;

    public SportRecord(String date, long timeMillis, int steps, int distance, int calories, int averageHeartRate,
                       int maxHeartRate) {
        this.date = date;
        this.timeMillis = timeMillis;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.averageHeartRate = averageHeartRate;
        this.maxHeartRate = maxHeartRate;
    }

    /** The day, e.g. "2024-05-01". */
    public String getDate() {
        return date;
    }

    /** When the record was taken, in milliseconds since 1970. */
    public long getTimeMillis() {
        return timeMillis;
    }

    public int getSteps() {
        return steps;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Kilocalories. */
    public int getCalories() {
        return calories;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }
}
