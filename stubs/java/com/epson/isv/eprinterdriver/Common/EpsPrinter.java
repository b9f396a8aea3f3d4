package com.epson.isv.eprinterdriver.Common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Epson ePrint SDK's printer record (a device SDK, not served). The SDK hands these to
 * ISearchPrinterListener.onFindPrinter (here EPrintManager's one stand-in printer); an activity also restores
 * one it had saved (it is Parcelable for that).
 */
public class EpsPrinter implements Parcelable {

    private final String modelName;

    public EpsPrinter(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelName);
    }

    public static final Creator<EpsPrinter> CREATOR = new Creator<EpsPrinter>() {
        @Override
        public EpsPrinter createFromParcel(Parcel source) {
            return new EpsPrinter(source.readString());
        }

        @Override
        public EpsPrinter[] newArray(int size) {
            return new EpsPrinter[size];
        }
    };
}
