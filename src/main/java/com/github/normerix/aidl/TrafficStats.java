package com.github.normerix.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The traffic figures ShadowsocksServiceCallback.onTrafficUpdated carries. Nothing reads a figure,
 * so it carries none.
 */
public class TrafficStats implements Parcelable {
    public static final Creator<TrafficStats> CREATOR = new Creator<TrafficStats>() {
        @Override
        public TrafficStats createFromParcel(Parcel in) {
            return new TrafficStats();
        }

        @Override
        public TrafficStats[] newArray(int size) {
            return new TrafficStats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
