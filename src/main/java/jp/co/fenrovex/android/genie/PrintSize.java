/*
 * Holds the output page geometry for one render job, in one of two modes. The first mode uses cut
 * media: the short and long edges, an orientation, an auto-rotate flag, a trimming box and an
 * optional N-up layout. The second mode uses roll paper: a width in pixels, a dpi, and paper
 * fitting and saving flags. Most media constructors delegate to the six-argument constructor,
 * which validates the sizes and stores the fields. The dpi-only constructors then validate and set
 * the dpi. Every rejected argument raises IllegalArgumentException, and fields are written only
 * after their checks pass.
 */
package jp.co.fenrovex.android.genie;

import java.util.ArrayList;
import java.util.List;

import jp.co.fenrovex.android.genie.GenieDefine.OutputOrientation;

public class PrintSize {
    public static final int MEDIA_SHORT_EDGE_MIN = 1;
    public static final int MEDIA_SHORT_EDGE_MAX = Integer.MAX_VALUE;
    public static final int MEDIA_LONG_EDGE_MAX = Integer.MAX_VALUE;
    public static final int ROLL_PAPER_WIDTH_PIXEL_MIN = 1;
    public static final int ROLL_PAPER_WIDTH_PIXEL_MAX = Integer.MAX_VALUE;

    /**
     * Accepted dpi values, tested with contains on an autoboxed int, so any dpi outside these
     * seven is rejected.
     */
    public static final List validListDpiOfPrintSize_ = new ArrayList<Integer>(7){
        private static final long serialVersionUID = 1L;

        {
            add(72);
            add(80);
            add(96);
            add(150);
            add(300);
            add(600);
            add(1200);
        }
    };

    /**
     * Both edges left at 0 mean no media size was given, and the main constructor then skips all
     * of its media checks.
     */
    public int mediaShortEdge_ = 0;
    public int mediaLongEdge_ = 0;
    public GenieDefine.OutputOrientation orientation_ = GenieDefine.OutputOrientation.ORIENTATION_PORTRAIT;
    public boolean autoRotate_ = false;
    public int rollPaperWidthPixel_ = 0;
    /**
     * Stays 0 unless a dpi constructor or the roll paper constructor sets it.
     */
    public int dpiOfPrintSize_ = 0;
    public boolean paperFitting_ = false;
    public boolean paperSaving_ = false;
    public NupLayout nupLayout_ = null;
    public TrimmingBox trimmingBox_ = null;

    public PrintSize() { }

    /**
     * Sums the vertical offsets and the horizontal offsets, then compares the larger sum with the
     * long edge and the smaller with the short edge. It throws when either sum reaches its edge,
     * leaving no drawing area. Example: short 100, long 200, top+bottom 150, left+right 50 passes
     * (150<200, 50<100); with left+right 120 instead, 120>=100 throws.
     */
    private void CheckTrimmingBoxInvalid(int mediaShortEdge,
                                         int mediaLongEdge,
                                         TrimmingBox trimmingBox) {
        if (trimmingBox == null) {
            throw new IllegalArgumentException("TrimmingBox is null");
        }

        final int b_y = trimmingBox.getOffsetTop() + trimmingBox.getOffsetBottom();
        final int b_x = trimmingBox.getOffsetLeft() + trimmingBox.getOffsetRight();

        if (b_y >= b_x) {
            if ((b_y >= mediaLongEdge)
                    || (b_x >= mediaShortEdge)) {
                throw new IllegalArgumentException("Invalid Drawing Area");
            }
        } else {
            if ((b_y >= mediaShortEdge)
                    || (b_x >= mediaLongEdge)) {
                throw new IllegalArgumentException("Invalid Drawing Area");
            }
        }
    }

    private void loadDpiOfPrintSize(int dpiOfPrintSize) {
        // check
        if (!validListDpiOfPrintSize_.contains(dpiOfPrintSize)) {
            throw new IllegalArgumentException("Invalid dpi of print size");
        }

        // store
        dpiOfPrintSize_ = dpiOfPrintSize;
    }

    /**
     * Delegates with zero edges, so no media checks run, and with a zero trimming box. It
     * validates the dpi only afterwards, and paperFitting_ ends up true because the delegated
     * constructor sets it.
     */
    public PrintSize(int dpiOfPrintSize) {
        this(0, 0, new TrimmingBox(0, 0, 0, 0),
             GenieDefine.OutputOrientation.ORIENTATION_SAME_AS_INPUT,
             false,
             null);
        loadDpiOfPrintSize(dpiOfPrintSize);
    }

    public PrintSize(int dpiOfPrintSize,
            TrimmingBox trimmingBox) {
        // Because the edges are 0, the trimming box is stored without CheckTrimmingBoxInvalid
        // running on it, so null is accepted here.
        this(0, 0, trimmingBox,
             GenieDefine.OutputOrientation.ORIENTATION_SAME_AS_INPUT,
             false,
             null);
        loadDpiOfPrintSize(dpiOfPrintSize);
    }

    public PrintSize(int mediaShortEdge,
             int mediaLongEdge,
             OutputOrientation orientation,
             boolean autoRotate) {
        // Supplies a zero trimming box, which passes the trimming check for any positive edges.
        this(mediaShortEdge, mediaLongEdge, new TrimmingBox(0, 0, 0, 0), orientation, autoRotate, null);
    }

    public PrintSize(int mediaShortEdge,
            int mediaLongEdge,
            TrimmingBox trimmingBox,
            OutputOrientation orientation,
            boolean autoRotate) {
        this(mediaShortEdge, mediaLongEdge, trimmingBox, orientation, autoRotate, null);
    }

    public PrintSize(int mediaShortEdge,
                     int mediaLongEdge,
                     OutputOrientation orientation,
                     boolean autoRotate,
                     NupLayout nupLayout) {
        // Same as above but keeps the given N-up layout.
        this(mediaShortEdge, mediaLongEdge, new TrimmingBox(0, 0, 0, 0), orientation, autoRotate, nupLayout);
    }

    public PrintSize(int mediaShortEdge,
                     int mediaLongEdge,
                     TrimmingBox trimmingBox,
                     OutputOrientation orientation,
                     boolean autoRotate,
                     NupLayout nupLayout) {
        this();

        // When both edges are 0, every check below is skipped, including the null checks on
        // orientation and trimming box.
        if (mediaShortEdge != 0 || mediaLongEdge != 0) {
            // The trimming box is checked before the edge ranges, so a null or oversized box is
            // reported even when the edges are also invalid.
            CheckTrimmingBoxInvalid(mediaShortEdge, mediaLongEdge, trimmingBox);

            // check
            if (mediaShortEdge <= 0 || mediaShortEdge > MEDIA_SHORT_EDGE_MAX) {
                throw new IllegalArgumentException("Invalid media short edge");
            }
            // Short must not exceed long, so equal edges (square media) pass. Because short is
            // already positive, long is positive too.
            if (mediaShortEdge > mediaLongEdge || mediaLongEdge > MEDIA_LONG_EDGE_MAX) {
                throw new IllegalArgumentException("Invalid media long edge");
            }

            if (orientation == null) {
                throw new IllegalArgumentException("Invalid orientation");
            }
        }

        // store
        mediaShortEdge_ = mediaShortEdge;
        mediaLongEdge_ = mediaLongEdge;
        orientation_ = orientation;
        autoRotate_ = autoRotate;
        nupLayout_ = nupLayout;
        // Forced true for every media-size PrintSize, whatever the caller intends.
        paperFitting_ = true;
        trimmingBox_ = trimmingBox;

        // The layout's own conflict check runs against the requested orientation only after all
        // fields are stored.
        if (nupLayout_ != null) {
            nupLayout_.CheckNupConflict(orientation);
        }
    }

    public PrintSize(int rollPaperWidthPixel,
                     int dpiOfPrintSize,
                     boolean paperFitting,
                     boolean paperSaving) {
        // Roll paper mode leaves the media edges at 0, orientation at portrait, and trimming box
        // and N-up layout null.
        this();

        // check
        if (rollPaperWidthPixel <= 0 ||  rollPaperWidthPixel > ROLL_PAPER_WIDTH_PIXEL_MAX) {
            throw new IllegalArgumentException("Invalid roll paper width pixel");
        }
        if (!validListDpiOfPrintSize_.contains(dpiOfPrintSize)) {
            throw new IllegalArgumentException("Invalid dpi of print size");
        }

        // store
        autoRotate_ = true;
        rollPaperWidthPixel_ = rollPaperWidthPixel;
        dpiOfPrintSize_ = dpiOfPrintSize;
        paperFitting_ = paperFitting;
        paperSaving_ = paperSaving;
    }

    public int getMediaShortEdge() {
        return mediaShortEdge_;
    }
    public int getMediaLongEdge() {
        return mediaLongEdge_;
    }
    public OutputOrientation getOrientation() {
        return orientation_;
    }
    public boolean isAutoRotate() {
        return autoRotate_;
    }
    public boolean isPaperFitting() {
        return paperFitting_;
    }
    public boolean isPaperSaving() {
        return paperSaving_;
    }
    public TrimmingBox getTrimmingBox() {
        return trimmingBox_;
    }
    public NupLayout getNupLayout() {
        return nupLayout_;
    }
    public int getRollPaperWidthPixel() {
        return rollPaperWidthPixel_;
    }
    public int getDpiOfPrintSize() {
        return dpiOfPrintSize_;
    }
}
