/*
 * Holds compile-time flags for debug logging; maps logging is off.
 */
package com.pelnenix.util;

/**
 * Switches for debug logging.
 */
public class DebugConstants {
    public static final boolean DEBUG_MAPS = false;
}
