package com.valradex.imaginestudio.bubbleali.egame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
