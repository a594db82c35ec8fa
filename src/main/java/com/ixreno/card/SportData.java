/*
 * Plain holder of one decoded sport report, with public fields and accessors. GattCallback fills
 * steps, distance and pace from a CMD_REPORT_SPORT reply, sets type to "0" and sets heart rate,
 * duration and calories to 0.
 */
package com.ixreno.card;

public class SportData {
    public  int calories;
    public  int distance;
    public  int duration;
    public  int heartRate;
    /**
     * Filled from the report's 4-byte field at parameter offset 13, after steps at 5 and distance
     * at 9.
     */
    public  int pace;
    public  int steps;
    public  String type;
    /**
     * Walking and running time; this reader's sport report does not carry them, so they stay 0.
     */
    public  int walkTime;
    public  int runTime;

    public int getWalkTime() {
        return this.walkTime;
    }

    public int getRunTime() {
        return this.runTime;
    }

    public String getType() {
        return this.type;
    }

    public void setSteps(int value) {
        this.steps = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public int getSteps() {
        return this.steps;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setCalories(int value) {
        this.calories = value;
    }

    public int getCalories() {
        return this.calories;
    }

    public void setHeartRate(int value) {
        this.heartRate = value;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public void setPace(int value) {
        this.pace = value;
    }

    public int getPace() {
        return this.pace;
    }

    public void setDistance(int value) {
        this.distance = value;
    }

    public int getDistance() {
        return this.distance;
    }
}
