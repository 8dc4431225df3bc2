/*
 * Stand-in for Play services' DetectedActivity (activity recognition needs the Play services app on a device, which
 * does not exist here): one kind of movement and how sure the device is of it, in percent.
 */
package com.google.android.gms.location;

public final class DetectedActivity {

    public static final int IN_VEHICLE = 0;

    public static final int UNKNOWN = 4;

    private final int type;

    private final int confidence;

    public DetectedActivity(int activityType, int confidence) {
        this.type = activityType;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "DetectedActivity [type=" + type + ", confidence=" + confidence + "]";
    }
}
