// Stand-in for HMS ScanKit (com.huawei.hms.ml.scan.HmsScan): one decoded code, as returned under ScanUtil.RESULT.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {

    public static final int ALL_SCAN_TYPE = 0;

    private final String originalValue;

    /**
     * A code whose content is originalValue, as the scanner would return it.
     */
    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    protected HmsScan(Parcel in) {
        originalValue = in.readString();
    }

    public String getOriginalValue() {
        return originalValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
