/*
 * Describes an n-up layout: how many pages share a sheet, in what order, and with which centre
 * margin. The constructor accepts only 2 or 4 pages with an order from the matching family.
 * CheckNupConflict later tests that choice against an output orientation and, only if it passes,
 * lets the margin adjust to the page count and orientation.
 */
package jp.co.fenrovex.android.genie;

public class NupLayout {
    public int nup_;
    public GenieDefine.NupOrder order_;
    public CenterMargin centerMargin_;

    public NupLayout(int nup, GenieDefine.NupOrder order, CenterMargin centerMargin) {
        // The range test plus evenness leaves exactly 2 and 4; e.g. 3 passes the range test but
        // fails nup % 2.
        if ((nup < 2) || (4 < nup) || (nup % 2 != 0)) {
            throw new IllegalArgumentException("Invalid nup");
        }

        // 2-up accepts only the four 2UP orders and 4-up only the four NUP orders; a null order is
        // rejected for both.
        if ((nup == 2) &&
                (order == null ||
                        (order != GenieDefine.NupOrder.ORDER_2UP_TOP_TO_BOTTOM &&
                          order != GenieDefine.NupOrder.ORDER_2UP_BOTTOM_TO_TOP &&
                          order != GenieDefine.NupOrder.ORDER_2UP_RIGHT_TO_LEFT &&
                          order != GenieDefine.NupOrder.ORDER_2UP_LEFT_TO_RIGHT))) {
            throw new IllegalArgumentException("Invalid order");
        }

        if ((nup == 4) &&
                (order == null ||
                        (order != GenieDefine.NupOrder.ORDER_NUP_LEFTTOP_TO_RIGHT &&
                          order != GenieDefine.NupOrder.ORDER_NUP_LEFTTOP_TO_BOTTOM &&
                          order != GenieDefine.NupOrder.ORDER_NUP_RIGHTTOP_TO_LEFT &&
                          order != GenieDefine.NupOrder.ORDER_NUP_RIGHTTOP_TO_BOTTOM))) {
            throw new IllegalArgumentException("Invalid order");
        }

        nup_ = nup;
        order_ = order;
        centerMargin_ = centerMargin;
    }

    /**
     * Because nup_ is always 2 or 4, any SAME_AS_INPUT orientation is refused; landscape refuses
     * the top/bottom 2-up orders and portrait refuses the left/right ones, while the 4-up orders
     * pass both.
     */
    public void CheckNupConflict(GenieDefine.OutputOrientation orientation) {
        if ((nup_ == 2 || nup_ == 4) &&
            (orientation == GenieDefine.OutputOrientation.ORIENTATION_SAME_AS_INPUT)) {
            throw new IllegalArgumentException("Conflict Nup & Orientation Same as Input");
        }

        if (orientation == GenieDefine.OutputOrientation.ORIENTATION_LANDSCAPE) {
            if (order_ == GenieDefine.NupOrder.ORDER_2UP_TOP_TO_BOTTOM ||
                order_ == GenieDefine.NupOrder.ORDER_2UP_BOTTOM_TO_TOP) {
                throw new IllegalArgumentException("Conflict NupOrder & Orientation Landscape");
            }
        }

        if (orientation == GenieDefine.OutputOrientation.ORIENTATION_PORTRAIT) {
            if (order_ == GenieDefine.NupOrder.ORDER_2UP_RIGHT_TO_LEFT ||
                order_ == GenieDefine.NupOrder.ORDER_2UP_LEFT_TO_RIGHT) {
                throw new IllegalArgumentException("Conflict NupOrder & Orientation Portrait");
            }
        }

        // Reached only after every conflict check passes, handing the page count and orientation
        // on to the margin object.
        centerMargin_.ResetCenterMargin(nup_ , orientation);
    }

    public CenterMargin getCenterMargin() {
        return centerMargin_;
    }

    public int getNup() {
        return nup_;
    }

    public GenieDefine.NupOrder getOrder() {
        return order_;
    }
}
