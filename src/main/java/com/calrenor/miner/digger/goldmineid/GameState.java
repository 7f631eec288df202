/*
 * Process-wide static state with no locking; cocosReady starts false and, until it is set true,
 * stops every event method of AndroidCallCocosImpl.
 */
package com.calrenor.miner.digger.goldmineid;

public class GameState {
    public static String userId = "";
    public static String tokenSecret = "";
    public static boolean flagFirst = true;
    public static boolean networkConnected = true;
    public static boolean resumed = true;
    public static boolean cocosReady = false;
    public static boolean flagExtra = false;
}
