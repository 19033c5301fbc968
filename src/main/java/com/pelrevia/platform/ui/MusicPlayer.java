/*
 * Popup window of playback controls for one MusicBean, driven by the shared MediaPlayer
 * MusicServices.mp and by broadcasts. The constructor inflates the layout, wires the controls and
 * registers a receiver for the update and buffer actions only while the content view is attached.
 * The receiver moves the seek bar and the time labels from the player's position and duration.
 * Dragging the seek bar seeks the player, the toggle sends a play/pause broadcast, and the back
 * button dismisses the popup and sends a pause request with the bean's URL; previous and next only
 * show a toast.
 */
package com.pelrevia.platform.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelrevia.platform.R;
import com.pelrevia.platform.app.Constant;
import com.pelrevia.platform.model.pojo.MusicBean;
import com.pelrevia.platform.service.MusicServices;
import com.pelrevia.platform.service.SendBroad;

public class MusicPlayer extends PopupWindow implements View.OnClickListener{

	private ToggleButton playIv;// 停止播放图片

	private ImageView prvIv;// 上一首图片

	private ImageView nextIv;// 下一首图片
	
	private ImageView backIv;//后退图片
	
	private SeekBar seekBar;

	private TextView titleTv;// 歌曲名子

	private Context mContext;
	
	private TextView leftTimeTv;//当前播放时间
	
	private TextView rightTimeTv;//总时长
	
	private MusicBean musicBean;
	
	public MusicPlayer(Context context,MusicBean musicBean) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.play_music_view, null);
		this.musicBean = musicBean;
		this.mContext = context;
		playIv = (ToggleButton) contentView.findViewById(R.id.play_linear3_toggleButton);
		
		prvIv = (ImageView) contentView.findViewById(R.id.play_linear3_img1);
		
		nextIv = (ImageView) contentView.findViewById(R.id.play_linear3_img3);
		
		backIv = (ImageView) contentView.findViewById(R.id.play_linear1_ig1);
		
		seekBar = (SeekBar) contentView.findViewById(R.id.play_seekBar1);
		
		titleTv = (TextView) contentView.findViewById(R.id.play_linear1_text1);
		
		leftTimeTv = (TextView) contentView.findViewById(R.id.textView1s);
		
		rightTimeTv = (TextView) contentView.findViewById(R.id.textView2s);
		
		// Progress runs from 0 to 100, and the seek listener treats it as a percentage of the
		// duration.
		seekBar.setMax(100);
		
		titleTv.setText(musicBean.getName());
		
		final IntentFilter filter=new IntentFilter();
		filter.addAction(Constant.UPDATE_PLAY);
		filter.addAction(Constant.BUFFER);
		this.receiver=new MyBroadCast();
		// Receives the update and buffer actions while the popup is showing. Only update broadcasts
		// with title 2 are applied.
		contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				mContext.registerReceiver(receiver, filter);
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				mContext.unregisterReceiver(receiver);
			}
		});
		setOnClickListener();
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(context.getResources().getDimensionPixelSize(R.dimen.music_player_height));
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	/**
	 * Created in the constructor and registered or unregistered as the content view attaches or
	 * detaches, so the register and unregister calls stay paired.
	 */
	MyBroadCast receiver;
	/**
	 * 此方法用于将时间计算出来，传入的是秒数
	 */
	private String getTime(int times) {
		String time="";
		int fen=times/60;
		int second=times%60;
		if (second<10) {
			time=fen+":0"+second;
		}else {
			time=fen+":"+second;
		}
		return time;
	}

	// 设置控件监听
	public void setOnClickListener() {
		this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the drag ends, turning the percentage into milliseconds through
				// duration / 100; for a 200000 ms track, 30 gives 30 * 2000 = 60000 ms.
				MusicServices.mp.seekTo(seekBar.getProgress() * (MusicServices.mp.getDuration() / 100));//设置进度				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {}
		});
		playIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The checked state becomes the "stop" extra of the PLAY_ACTIVITY broadcast.
				if (isChecked) {
					SendBroad.sendPlayPose(mContext, true);
				}else {
					SendBroad.sendPlayPose(mContext, false);
				}
			}
		});
		
		prvIv.setOnClickListener(this);
		nextIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
	}

	/**
	 * 改变窗口位置,处于中间
	 * 
	 * @param parent
	 */ 
	public void showCenterPopupWindow(View parent) {
		// Works as a toggle: calling it again while the popup is showing dismisses it.
		if (!isShowing()) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}

	/**
	 * 改变窗口位置
	 */
	public void showMusicPlayer(View parent) {
		if (!isShowing()) {
			// Shifts right by half the anchor's layout-param width; when that width is the
			// MATCH_PARENT or WRAP_CONTENT constant, the shift comes out as 0 or -1 px.
			showAsDropDown(parent,parent.getLayoutParams().width / 2,18);
		} else {
			dismiss();
		}
	}
	
	class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int title = intent.getIntExtra("title", 0);
			// A missing title extra reads as 0 and is ignored, and BUFFER broadcasts are received
			// but ignored too.
			if ((Constant.UPDATE_PLAY.equals(action))&&(title==2)) {
				int progress=intent.getIntExtra("progress", 0);
				seekBar.setProgress(progress);
				// The player reports positions in milliseconds, hence the division by 1000 before
				// formatting.
				leftTimeTv.setText(getTime(MusicServices.mp.getCurrentPosition()/1000)+"");
				rightTimeTv.setText(getTime(MusicServices.mp.getDuration()/1000)+"");
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_linear1_ig1:
			// Dismissing detaches the content view, which unregisters the receiver through the
			// attach listener.
			dismiss();
			SendBroad.sendPaseBrd(mContext, musicBean.getUrl());
			break;
		case R.id.play_linear3_img1:
			Toast.makeText(mContext, "上一首", Toast.LENGTH_SHORT).show();
			break;
		case R.id.play_linear3_img3:
			Toast.makeText(mContext, "下一首", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}

}
