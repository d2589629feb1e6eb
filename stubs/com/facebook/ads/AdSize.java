package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad size: a full-width banner's height in dp.
 */
public final class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
