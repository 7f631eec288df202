package com.calrenor.miner.digger.goldmineid;

public class GameState {
    public static String tokenValue = "";
    public static String tokenSecret = "";
    public static boolean flagFirst = true;
    public static boolean flagSecond = true;
    public static boolean resumed = true;
    public static boolean cocosReady = false;
    public static boolean flagExtra = false;
}
