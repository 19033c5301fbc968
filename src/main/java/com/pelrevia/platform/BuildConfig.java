package com.pelrevia.platform;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
