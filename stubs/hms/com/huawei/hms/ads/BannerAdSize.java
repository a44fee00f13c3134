// A plain stand-in for the HMS ads SDK class BannerAdSize, for builds and tests without HMS.
package com.huawei.hms.ads;

/**
 * The size of a banner ad. Each constant prints as its own name.
 */
public class BannerAdSize {

    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize("BANNER_SIZE_320_50");
    public static final BannerAdSize BANNER_SIZE_320_100 = new BannerAdSize("BANNER_SIZE_320_100");
    public static final BannerAdSize BANNER_SIZE_300_250 = new BannerAdSize("BANNER_SIZE_300_250");
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize("BANNER_SIZE_360_57");
    public static final BannerAdSize BANNER_SIZE_360_144 = new BannerAdSize("BANNER_SIZE_360_144");
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize("BANNER_SIZE_SMART");

    private final String name;

    private BannerAdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
