/*
 * Page reference with a ready flag that starts true and can be read and changed across threads
 * through the AtomicBoolean.
 */
package app.print.job;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One page of a print job: the image to send ({@code null} for a blank page) and whether it is
 * ready to be sent.
 */
public class JobItem {
    public final Uri uri;
    public final AtomicBoolean ready;

    public JobItem(Uri uri) {
        this.uri = uri;
        // A page built from an existing file is ready at once.
        this.ready = new AtomicBoolean(true);
    }
}
