package com.example.util;

/**
 * The app's alert dialog helper under the name most screens import.
 */
public class AlertDialogManager extends com.daldera.dramoctian.AlertDialogManager {
}
