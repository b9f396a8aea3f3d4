/*
 * Immutable printer status snapshot: state code, status flags, model, ink entries and battery
 * info. The three-argument constructor fixes flags at 0 and model at null; the other sets every
 * field. The ink array reference is stored as given, so its elements stay mutable.
 */
package app.cache.print;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSBatteryInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSInkInfo;

public final class PrinterStatus {

    public final int state;
    public final int flags;
    public final String model;
    public final CLSSInkInfo[] inks;
    public final CLSSBatteryInfo battery;

    public PrinterStatus(
            int status
            , CLSSInkInfo[] inkInfo
            , CLSSBatteryInfo batteryInfo
    ) {
        this.state = status;
        this.flags = 0;
        this.model = null;
        this.inks = inkInfo;
        this.battery = batteryInfo;
    }

    public PrinterStatus(
            int status
            , int statusFlags
            , String model
            , CLSSInkInfo[] inkInfo
            , CLSSBatteryInfo batteryInfo
    ) {
        this.state = status;
        this.flags = statusFlags;
        this.model = model;
        this.inks = inkInfo;
        this.battery = batteryInfo;
    }

}
