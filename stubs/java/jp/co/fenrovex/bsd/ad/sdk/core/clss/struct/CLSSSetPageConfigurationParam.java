package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSSetPageConfigurationParam (the SDK's jar is not available): the values of one
 * SetPageConfiguration command; CLSSMakeCommand turns them into the command XML. Unset numbers are 65535, unset
 * strings null (left out of the command).
 */
public class CLSSSetPageConfigurationParam {
    public String jobID = null;
    public int nextPage = 65535;
    public int preraration = 65535;

    public void setjobID(String jobID) {
        this.jobID = jobID;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPreraration(int preraration) {
        this.preraration = preraration;
    }
}
