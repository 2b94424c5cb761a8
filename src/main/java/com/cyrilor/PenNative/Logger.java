/*
 * Logging entry point whose log method has an empty body, so calls produce no output.
 */
package com.cyrilor.PenNative;

public class Logger
{
    private static boolean debugEnabled = false;

    public static void log(String msg) 
    {
    }
}
