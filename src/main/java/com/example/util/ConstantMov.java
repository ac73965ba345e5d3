package com.example.util;

/**
 * The chosen cinema category, shared between the film list and the film screen.
 */
public class ConstantMov {

    public static int CATEGORY_ID;
    public static String CATEGORY_TITLE;
}
