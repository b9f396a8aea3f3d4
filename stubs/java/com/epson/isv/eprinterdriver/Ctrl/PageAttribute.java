package com.epson.isv.eprinterdriver.Ctrl;

/**
 * Stand-in for the Epson ePrint SDK's page attributes (a device SDK, not served): the three codes the caller
 * picks (the app passes media size 28, media type 38, quality 2), kept as given.
 */
public class PageAttribute {

    public final int mediaSize;
    public final int mediaType;
    public final int quality;

    public PageAttribute(int mediaSize, int mediaType, int quality) {
        this.mediaSize = mediaSize;
        this.mediaType = mediaType;
        this.quality = quality;
    }
}
