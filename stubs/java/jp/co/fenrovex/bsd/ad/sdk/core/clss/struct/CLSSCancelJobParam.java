package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSCancelJobParam (the SDK's jar is not available): the values of one
 * CancelJob command; CLSSMakeCommand turns them into the command XML. Unset numbers are 65535, unset
 * strings null (left out of the command).
 */
public class CLSSCancelJobParam {
    public int serviceType = 65535;
    public String jobID = null;

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }
}
