package com.example.util;

/**
 * Values shared between the series screens and the player: the chosen category and the retry
 * state of the link resolver.
 */
public class Constant {

    public static int CATEGORY_ID;
    public static String CATEGORY_TITLE;
    public static String CATEGORY_IMG;
    public static String CATEGORY_IMG_LINK;
    public static String CATEGORY_Enb;
    public static String CATEGORY_SEC;

    public static int CHOICE;
    public static boolean TRYAGAIN;

    // Ad unit ids: DIDB for the banner, DIDN for the interstitial
    public static String DIDB = "YOUR_BANNER_UNIT_ID";
    public static String DIDN = "YOUR_INTERSTITIAL_UNIT_ID";
}
