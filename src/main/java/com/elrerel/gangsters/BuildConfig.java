package com.elrerel.gangsters;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
