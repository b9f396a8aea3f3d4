package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSStartJobParam (the SDK's jar is not available): the values of one
 * StartJob command; CLSSMakeCommand turns them into the command XML. Unset numbers are 65535, unset
 * strings null (left out of the command).
 */
public class CLSSStartJobParam {
    public int serviceType = 65535;
    public int hostEnvID = 65535;
    public String jobID = null;
    public String bidi = null;
    public int keyMisdetection = 65535;
    public int forcepmdetection = 65535;
    public String uuid = null;
    public int applicationID = 65535;

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setHostEnvID(int hostEnvID) {
        this.hostEnvID = hostEnvID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setBidi(String bidi) {
        this.bidi = bidi;
    }

    public void setKeyMisdetection(int keyMisdetection) {
        this.keyMisdetection = keyMisdetection;
    }

    public void setForcepmdetection(int forcepmdetection) {
        this.forcepmdetection = forcepmdetection;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }
}
