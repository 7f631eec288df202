// Stand-in for the Adjust SDK's LogLevel: only the level the project sets.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
