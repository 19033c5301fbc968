/*
 * Wraps three playback broadcasts so each takes one call: a play request and a pause request that
 * carry the media path under the "path" extra, and a play/pause toggle that carries a boolean
 * under "stop". Each builds an Intent from a Constant action and sends it through the given
 * Context.
 */
package com.pelrevia.platform.service;

import android.content.Context;
import android.content.Intent;

import com.pelrevia.platform.app.Constant;

public class SendBroad {

	
	/**
	 * 此方法用于发送播放的广播
	 * @param context
	 * @param path
	 */
	public static void sendPlayBrd(Context context,String path) {
		Intent intent=new Intent(Constant.PLAY);
		intent.putExtra("path", path);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 此方法用于发送播放的暂停广播
	 * @param context
	 * @param path
	 */
	public static void sendPaseBrd(Context context,String path) {
		Intent intent=new Intent(Constant.PASE);
		intent.putExtra("path", path);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送播放暂停的广播
	 * @param context
	 * @param stop
	 */
	public static void sendPlayPose(Context context,boolean stop) {
		Intent intent=new Intent(Constant.PLAY_ACTIVITY);
		// MusicPlayer sends true here when its toggle becomes checked and false when it is
		// unchecked.
		intent.putExtra("stop", stop);
		context.sendBroadcast(intent);
	}	
}
