/*
 * Holds nine string constants, each computed once at class initialization by a call to
 * XorDecoder.decode, and two constants fixed at null.
 */
package com.calrenor.miner.digger.goldmineid;

import app.codec.XorDecoder;

public class AppConstants {

    public static final String constantOne = XorDecoder.decode(new byte[]{}, "");

    public static final String constantTwo = XorDecoder.decode(new byte[]{}, "");

    public static final String constantThree = XorDecoder.decode(new byte[]{}, "");

    public static final String constantFour = XorDecoder.decode(new byte[]{}, "");

    public static final String constantFive = XorDecoder.decode(new byte[]{}, "");

    public static final String constantSix = XorDecoder.decode(new byte[]{}, "");

    public static final String constantSeven = XorDecoder.decode(new byte[]{}, "");

    public static final String constantEight = XorDecoder.decode(new byte[]{}, "");

    public static final String constantNine = XorDecoder.decode(new byte[]{}, "");

    /**
     * appId and appKey are null, not empty strings, so any code reading them must handle null.
     */
    public static final String appId = null;

    public static final String appKey = null;
}
