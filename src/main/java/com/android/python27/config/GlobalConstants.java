package com.android.python27.config;

/**
 * Configuration constants for the embedded Python runtime.
 */
public class GlobalConstants {

    public static final boolean IS_FOREGROUND_SERVICE        = false;            // whether the service runs in the foreground
    /**
     * Filter logcat by this tag to see the embedded runtime's messages.
     */
    public static final String LOG_TAG                       = "Python32APK";    // the LOGCAT tag

    public static final String PYTHON_ZIP_NAME               = "python_r29";            // the name of the base Python interpreter zip file

    /**
     * Must match the script's file name inside the project zip.
     */
    public static final String PYTHON_MAIN_SCRIPT_NAME       = "hello_v1.py";  // the name of the main Python script in the Python project zip

    public static final String PYTHON_EXTRAS_ZIP_NAME        = "python_extras_r29";  // the name of the Python extras zip
    public static final String PYTHON_PROJECT_ZIP_NAME       = "my_python_project";  // the name of the Python project zip
}
