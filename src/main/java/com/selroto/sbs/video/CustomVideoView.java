/*
 * VideoView subclass that tells an optional PlayPauseListener about start, pause and seekTo, each
 * after the VideoView behaviour has run. The callbacks run on whichever thread called those
 * methods, and only when a listener is set; setVideoURI just delegates.
 */
package com.selroto.sbs.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	
	private PlayPauseListener playPauseListener;

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context) {
		super(context);
	}
	
	@Override
	public void pause() {
		super.pause();
		if(playPauseListener != null)
			playPauseListener.onPause();
	}
	
	@Override
	public void seekTo(int msec) {
		super.seekTo(msec);
		if(playPauseListener != null)
			playPauseListener.onSeekTo(msec);
	}
	
	public void setPlayPauseListener(PlayPauseListener playPauseListener) {
		this.playPauseListener = playPauseListener;
	}
	
	@Override
	public void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
	}
	
	
	@Override
	public void start() {
		super.start();
		if(playPauseListener != null)
			playPauseListener.onPlay();
	}
	
	/**
	 * onSeekTo receives the requested position in milliseconds, not the position the player
	 * settles on.
	 */
	public static interface PlayPauseListener {
		void onPlay();
		void onPause();
		void onSeekTo(int msec);
	}
}
