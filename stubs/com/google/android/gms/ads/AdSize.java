/* Stand-in for the Google Mobile Ads AdSize; not the vendor's library. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "LARGE_BANNER");
    /**
     * Fixed 50 dp height here, where the Mobile Ads SMART_BANNER reports -2 (auto height).
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50, "SMART_BANNER");

    private final int width;
    private final int height;
    private final String name;

    private AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return name;
    }
}
