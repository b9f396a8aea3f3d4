package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSSetJobConfigurationParam (the SDK's jar is not available): the values of one
 * SetJobConfiguration command; CLSSMakeCommand turns them into the command XML. Unset numbers are 65535, unset
 * strings null (left out of the command).
 */
public class CLSSSetJobConfigurationParam {
    public String jobID = null;
    public String dateTime = null;
    public int deviceSideGuide = 65535;
    public int mediaDetec = 65535;

    public void setjobID(String jobID) {
        this.jobID = jobID;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDeviceSideGuide(int deviceSideGuide) {
        this.deviceSideGuide = deviceSideGuide;
    }

    public void setMediaDetec(int mediaDetec) {
        this.mediaDetec = mediaDetec;
    }
}
