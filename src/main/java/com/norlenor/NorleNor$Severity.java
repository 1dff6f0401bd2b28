package com.norlenor;

/**
 * Level of a console log handed to {@link NorleNor$Configuration#onConsoleLog}.
 */
public enum NorleNor$Severity {
    Debug,
    Info,
    Warning,
    Error,
    Bug
}
