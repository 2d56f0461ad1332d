package com.nornetra.wizard;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
