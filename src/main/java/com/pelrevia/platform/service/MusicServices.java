/*
 * Background service that plays one audio path at a time with a static MediaPlayer, driven by
 * PLAY, PASE and PLAY_ACTIVITY broadcasts. While playing, a Handler loop broadcasts the progress
 * percentage every second. Pausing, completion and destruction remove that loop. Buffering and
 * completion events are forwarded as broadcasts. onDestroy unregisters the receiver and releases
 * the player.
 */
package com.pelrevia.platform.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.pelrevia.platform.app.Constant;
import com.pelrevia.platform.util.log.L;

/**
 * 音乐播放服务：接收SendBroad发出的播放、暂停广播控制播放，
 * 播放中每秒广播一次进度（百分比），缓冲和播放完成时也发广播。
 */
public class MusicServices extends Service {
	private static final String TAG = "MusicServices";

	/**
	 * 播放器，播放界面直接读取进度和时长
	 */
	public static MediaPlayer mp;

	// 当前播放的路径，为null时没有可继续播放的歌曲
	private String mPath;

	private Handler mHandler = new Handler();

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constant.PLAY.equals(action)) {
				// A missing "path" extra makes play return without changing the current playback.
				play(intent.getStringExtra("path"));
			} else if (Constant.PASE.equals(action)) {
				pause();
			} else if (Constant.PLAY_ACTIVITY.equals(action)) {
				// stop为true暂停，为false继续播放
				if (intent.getBooleanExtra("stop", true)) {
					pause();
				} else {
					resume();
				}
			}
		}
	};

	/**
	 * 播放中每秒发送一次进度
	 */
	private Runnable mUpdateProgress = new Runnable() {
		@Override
		public void run() {
			if (mp != null && mp.isPlaying()) {
				int duration = mp.getDuration();
				// The multiply is done in long so large positions do not overflow int; 90000 ms of
				// 180000 gives 50. A duration that is not positive gives 0.
				int progress = duration > 0 ? (int) (mp.getCurrentPosition() * 100L / duration) : 0;
				Intent intent = new Intent(Constant.UPDATE_PLAY);
				intent.putExtra("title", 2);
				intent.putExtra("progress", progress);
				sendBroadcast(intent);
				// Reschedules itself only while playing, so the loop ends by itself once playback
				// stops.
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mp = new MediaPlayer();
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer player, int percent) {
				Intent intent = new Intent(Constant.BUFFER);
				intent.putExtra("progress", percent);
				sendBroadcast(intent);
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// Completion ends the progress loop before the broadcast is sent.
				mHandler.removeCallbacks(mUpdateProgress);
				sendBroadcast(new Intent(Constant.PLAY_COMPLETE));
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.PLAY);
		filter.addAction(Constant.PASE);
		filter.addAction(Constant.PLAY_ACTIVITY);
		registerReceiver(mReceiver, filter);
	}

	private void play(String path) {
		if (path == null) {
			return;
		}
		try {
			// reset returns the player to its idle state, so setDataSource is valid whatever state
			// it was in.
			mp.reset();
			mp.setDataSource(path);
			// prepare is synchronous and runs on the thread that delivers the broadcast.
			mp.prepare();
			mp.start();
			mPath = path;
			// Removing before posting keeps a single progress loop when play is called again.
			mHandler.removeCallbacks(mUpdateProgress);
			mHandler.post(mUpdateProgress);
		} catch (Exception e) {
			// 路径无效或无法解码，本次不播放
			mPath = null;
			L.e(TAG, "play " + path + ": " + e);
		}
	}

	private void pause() {
		if (mp.isPlaying()) {
			mp.pause();
		}
		mHandler.removeCallbacks(mUpdateProgress);
	}

	private void resume() {
		// Resumes only after a successful play, and only when the player is not already playing.
		if (mPath != null && !mp.isPlaying()) {
			mp.start();
			mHandler.removeCallbacks(mUpdateProgress);
			mHandler.post(mUpdateProgress);
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before the player is released, so no broadcast reaches a
		// released player.
		unregisterReceiver(mReceiver);
		mHandler.removeCallbacks(mUpdateProgress);
		mp.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
