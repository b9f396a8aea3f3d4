/*
 * Wraps the PDF document to be rendered. The constructor rejects null, while createPDFTarget turns
 * that rejection into a null return.
 */
package jp.co.fenrovex.android.genie;

import jp.co.fenrovex.android.genie.pdf.PDFDocument;

public class RenderTarget {
    public PDFDocument pdfDocument_ = null;

    public RenderTarget() {

    }

    /**
     * Callers must check for null instead of catching IllegalArgumentException.
     */
    public static RenderTarget createPDFTarget(PDFDocument pdfDocument) {
        RenderTarget renderTarget;
        try {
            renderTarget = new RenderTarget(pdfDocument);
        } catch (IllegalArgumentException e) {
            renderTarget = null;
        }

        return renderTarget;
    }

    public RenderTarget(PDFDocument pdfDocument) {
        this();
        if (pdfDocument == null) {
            throw new IllegalArgumentException("Invalid pdf document");
        }

        pdfDocument_ = pdfDocument;
    }

// For Public APIs
    public PDFDocument getPdfDocument() {
        return pdfDocument_;
    }

    /**
     * True for every instance built with a document, and false only for the no-argument
     * constructor.
     */
    public boolean isPDFTarget() {
        return ((pdfDocument_ != null) ? true : false);
    }
}
