/*
 * The kind of banner requested; BANNER is the only value.
 */
package com.galtalin.base.ads;

public enum XmBannerType {
    BANNER
}
