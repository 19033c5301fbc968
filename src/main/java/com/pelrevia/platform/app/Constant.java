/*
 * Holds the server base address, URLs built by appending path segments to it, and action strings
 * under the app's package prefix.
 */
package com.pelrevia.platform.app;

public class Constant {
	/**
	 * The four URL constants below are built from this base, so changing it moves all of them.
	 * NET_MUSIC_MUSIC is the base itself.
	 */
	public static final String SERVER_IP = "http://203.0.113.10:8080/dgctfx/";
	public static final String NET_MUSIC_IP = SERVER_IP + "searchsongs";
	public static final String NET_MUSIC_MUSIC = SERVER_IP;
	public static final String NET_MUSIC_PICTURE = SERVER_IP + "singerImage/";
	public static final String NET_MUSIC_GECI = SERVER_IP + "lrc/";

	public static final String UPDATE_PLAY = "com.pelrevia.platform.update";
	public static final String PLAY_COMPLETE = "com.pelrevia.platform.complete";
	public static final String PLAY = "com.pelrevia.platform.play";
	public static final String PASE = "com.pelrevia.platform.pase";
	public static final String BUFFER = "com.pelrevia.platform.buffer";
	public static final String PLAY_ACTIVITY = "com.pelrevia.platform.stop";
}
