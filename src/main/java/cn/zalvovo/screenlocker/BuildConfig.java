package cn.zalvovo.screenlocker;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
