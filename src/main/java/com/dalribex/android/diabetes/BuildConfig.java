package com.dalribex.android.diabetes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
