package com.galtalin.base.ads;

/**
 * Why a banner failed. Only NETWORK_NO_FILL lets the waterfall go on to the next network.
 */
public enum XmErrorCode {
    NO_FILL,
    NETWORK_NO_FILL,
    UNSPECIFIED
}
