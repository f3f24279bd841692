// Replacement of the com.webank.mbank.wehttp HTTP library's log settings (called members only).
package com.webank.mbank.wehttp;

public class WeLog {
    /** How much of each exchange goes to the logger; NONE logs nothing. */
    public enum Level {
        NONE
    }

    /** Receives log lines. */
    public interface Logger {
        void log(String message);
    }
}
