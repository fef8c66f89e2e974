// Stand-in for the Pix image picker's Options (com.fxn.pix), written for this app's calls: no registry
// serves Pix. What Pix.start hands the picker screen, and what the caller reads back afterwards.
package com.fxn.pix;

import com.fxn.utility.ImageQuality;

import java.io.Serializable;
import java.util.ArrayList;

public class Options implements Serializable {

    private int requestCode = 0;
    private int count = 1;
    private ImageQuality imageQuality = ImageQuality.REGULAR;
    private ArrayList<String> preSelectedUrls = new ArrayList<>();
    private int screenOrientation = -1; // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private String path = "/Pix";
    // 0: Utility.writeImage keeps the bitmap's own size.
    private int width = 0;
    private int height = 0;

    private Options() {
    }

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    /** The camera's facing on start: this picker lists stored images only and has no camera. */
    public Options setFrontfacing(boolean frontfacing) {
        return this;
    }

    public Options setImageQuality(ImageQuality imageQuality) {
        this.imageQuality = imageQuality;
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        this.preSelectedUrls = new ArrayList<>(preSelectedUrls);
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getCount() {
        return count;
    }

    public ImageQuality getImageQuality() {
        return imageQuality;
    }

    public ArrayList<String> getPreSelectedUrls() {
        return preSelectedUrls;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
