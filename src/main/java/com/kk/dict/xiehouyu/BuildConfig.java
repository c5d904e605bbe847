package com.kk.dict.xiehouyu;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
