// Stand-in for the maker's utility library: process-wide flags.
package com.quararen.ut.constans;

public final class Constants {
    public static boolean isDebug;

    private Constants() {
    }
}
