// Stand-in for the Pix image picker's ImageQuality (com.fxn.utility), written for this app's calls:
// no registry serves Pix. Each quality is the JPEG compression quality Utility.writeImage uses.
package com.fxn.utility;

public enum ImageQuality {
    LOW(50),
    REGULAR(80),
    HIGH(100);

    private final int jpegQuality;

    ImageQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }
}
