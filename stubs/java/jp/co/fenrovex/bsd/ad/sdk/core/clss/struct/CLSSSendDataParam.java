package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSSendDataParam (the SDK's jar is not available): the values of one
 * SendData command; CLSSMakeCommand turns them into the command XML. Unset numbers are 65535, unset
 * strings null (left out of the command).
 */
public class CLSSSendDataParam {
    public String jobID = null;
    public int format = 65535;
    public long dataSize = 65535;

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }
}
