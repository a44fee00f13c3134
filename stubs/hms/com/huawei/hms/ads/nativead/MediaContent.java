// A plain stand-in for the HMS ads SDK class MediaContent, for builds and tests without HMS.
package com.huawei.hms.ads.nativead;

/**
 * The media of a native ad: here only a line of text describing it.
 */
public class MediaContent {

    private final String description;

    MediaContent(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
