package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * <p>Class to hold a list of status details.</p>
 */
public class CLSSStatusDetailList {

    /********************************************
     *
     * Fields
     *
     ********************************************/

    public CLSSStatusDetailListInfo[] statusDatailListInfo;
    public int listNum;

    /********************************************
     *
     * Constructors
     *
     ********************************************/

    /**
     * <p>To initiate class members.</p>
     */
    public CLSSStatusDetailList() {
        this.init();
    }

    /********************************************
     *
     * Methods
     *
     ********************************************/

    /**
     * <p>To initiate class members.</p>
     */
    public void init() {
        this.statusDatailListInfo = null;
        // listNum starts at 0xffff (65535), not 0, so a list that was never set can be told apart
        // from one set with zero entries.
        this.listNum = 0xffff;
    }

    /**
     * <p>To set the member variables.</p>
     *
     * @param	array_info		[in]		NONE		External array of CLSSStatusDetailListInfo
     * @param	num				[in]		NONE		Values of member variables listNum
     */
    public void set(CLSSStatusDetailListInfo[] array_info, int num) {
        try {
            // Copy the element references into a new array.
            if (array_info != null) {
                // The new array is the same length as the input, but its elements are the same
                // objects, so changes to an element are seen by both.
                statusDatailListInfo = new CLSSStatusDetailListInfo[array_info.length];
                for (int i = 0; i < array_info.length; i++) {
                    statusDatailListInfo[i] = array_info[i];
                }
            } else {
                // A null array takes the catch path, so statusDatailListInfo ends up null instead
                // of keeping an earlier list.
                throw new Exception();
            }
        } catch (Exception e) {
            statusDatailListInfo = null;
        }
        // listNum is stored even when the array is null, and it is not checked against the array
        // length.
        this.listNum = num;
    }
}
