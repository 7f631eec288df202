/*
 * Holds fifteen string values, each built once when the class is first initialised by decoding a
 * byte array with a key. Only firstValue is final; the other fourteen are plain static fields that
 * any code may reassign at runtime, so readers see whatever value was last written.
 */
package app.settings;

import app.codec.XorDecoder;

public class Constants {
    /**
     * Final, so this value cannot be replaced after class initialisation, unlike the fields below.
     */
    public final static String firstValue = XorDecoder.decode(new byte[]{}, "");

    /**
     * Mutable static; a change here is seen by every later reader in the process.
     */
    public static String secondValue = XorDecoder.decode(new byte[]{}, "");

    public static String thirdValue = XorDecoder.decode(new byte[]{}, "");

    public static String fourthValue = XorDecoder.decode(new byte[]{}, "");

    public static String fifthValue = XorDecoder.decode(new byte[]{}, "");

    public static String sixthValue = XorDecoder.decode(new byte[]{}, "");

    public static String seventhValue = XorDecoder.decode(new byte[]{}, "");



    public static String eighthValue = XorDecoder.decode(new byte[]{}, "");

    public static String ninthValue = XorDecoder.decode(new byte[]{}, "");

    public static String tenthValue = XorDecoder.decode(new byte[]{}, "");

    public static String eleventhValue = XorDecoder.decode(new byte[]{}, "");

    public static String twelfthValue = XorDecoder.decode(new byte[]{}, "");

    public static String thirteenthValue = XorDecoder.decode(new byte[]{}, "");

    public static String fourteenthValue = XorDecoder.decode(new byte[]{}, "");

    public static String fifteenthValue = XorDecoder.decode(new byte[]{}, "");
}
