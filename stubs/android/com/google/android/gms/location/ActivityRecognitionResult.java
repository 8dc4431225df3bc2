/*
 * Stand-in for Play services' ActivityRecognitionResult (activity recognition needs the Play services app on a
 * device, which does not exist here): the movements detected at one time, most probable first. It travels in the
 * intent a recognition update delivers, under the extra the receiver reads, as the result itself or as its parcel's
 * bytes, so a test can hand the app's receiver what a device would.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityRecognitionResult implements Parcelable {

    /** The intent extra that carries a result. */
    private static final String EXTRA_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    public static final Creator<ActivityRecognitionResult> CREATOR = new Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel source) {
            int count = source.readInt();
            List<DetectedActivity> activities = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                activities.add(new DetectedActivity(source.readInt(), source.readInt()));
            }
            long time = source.readLong();
            long elapsedRealtimeMillis = source.readLong();
            return new ActivityRecognitionResult(activities, time, elapsedRealtimeMillis);
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };

    private final List<DetectedActivity> probableActivities;

    private final long time;

    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
                                     long elapsedRealtimeMillis) {
        if (probableActivities == null || probableActivities.isEmpty()) {
            throw new IllegalArgumentException("Must have at least 1 detected activity");
        }
        this.probableActivities = Collections.unmodifiableList(new ArrayList<>(probableActivities));
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    /**
     * The results the intent carries (one here), or null when it carries none: neither a result nor the bytes of
     * one's parcel.
     */
    public static List<ActivityRecognitionResult> extractResults(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return null;
        }
        ActivityRecognitionResult result;
        byte[] bytes = intent.getByteArrayExtra(EXTRA_RESULT);
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                result = CREATOR.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        } else {
            result = intent.getParcelableExtra(EXTRA_RESULT, ActivityRecognitionResult.class);
        }
        return result == null ? null : Collections.singletonList(result);
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(probableActivities.size());
        for (DetectedActivity activity : probableActivities) {
            dest.writeInt(activity.getType());
            dest.writeInt(activity.getConfidence());
        }
        dest.writeLong(time);
        dest.writeLong(elapsedRealtimeMillis);
    }
}
