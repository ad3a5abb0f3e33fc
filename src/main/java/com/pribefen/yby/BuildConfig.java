package com.pribefen.yby;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
