// Stand-in for the crash-reporting SDK, no part of it.
package com.tencent.bugly.library;

public class BuglyLogLevel {
    public static final int LEVEL_DEBUG = 3;
}
