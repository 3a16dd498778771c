package com.org.gy.sketchart;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
