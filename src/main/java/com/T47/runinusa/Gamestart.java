/*
 * Runs the game's title screen: it plays a bundled video and background music, shows a banner ad,
 * and opens the Game or Settings screen from its two image buttons. Playback follows the
 * activity's lifecycle. onPause pauses both, onResume reloads the video and starts both again, and
 * onDestroy releases the music player. The activity itself listens for the end of the video, while
 * the music uses its own anonymous listener.
 */
package com.T47.runinusa;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * One instance serves as the click listener for both buttons and as the video's completion
 * listener, so onCompletion here only ever restarts the video.
 */
public class Gamestart extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	VideoView videoView;
	ImageButton playButton;
	ImageButton settingsButton;
	MediaPlayer backgroundMusic;
	
	AdView adView;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamestart);
		
		// Created once here and only paused or restarted afterwards until onDestroy releases it, so
		// the same player carries on between pauses; its completion listener below restarts it,
		// which makes it loop.
		backgroundMusic = MediaPlayer.create(this, R.raw.games);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.v);
		// The banner is built in code rather than in the layout, added to the container with id v,
		// and asked to load at once.
		adView = new AdView(this, AdSize.BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		rl.addView(adView);
		adView.loadAd(new AdRequest());
		
		
		videoView = (VideoView) findViewById(R.id.videoView1);
		playButton = (ImageButton) findViewById(R.id.imageButton1);
		settingsButton = (ImageButton) findViewById(R.id.imageButton3);
		playButton.setOnClickListener(this);
		
		settingsButton.setOnClickListener(this);
		
		// The URI joins the package name with the raw resource id, so the package string has to
		// match the app's package for the video to resolve.
		Uri pathToVideo = Uri.parse("android.resource://com.T47.runinusa/" + R.raw.bec);
		videoView.setVideoURI(pathToVideo);
		videoView.requestFocus();
		videoView.setOnCompletionListener(this);
		
		// Loop the background music
		backgroundMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        @Override
	        public void onCompletion(MediaPlayer mp) {
	        	
	        		backgroundMusic.start();
	        }
	    });
		
		videoView.start();
		
	}
	
	/**
	 * Restarting when the video ends makes it play in a loop.
	 */
	public void onCompletion(MediaPlayer mp) {
        videoView.start();
    }
	
	public void onPause() {
        super.onPause();
        videoView.pause();
        backgroundMusic.pause();
    }
	/**
	 * onResume also runs right after onCreate, so on first launch the URI is set a second time and
	 * the video starts again from the reloaded source.
	 */
	public void onResume() {
        super.onResume();
        Uri pathToVideo = Uri.parse("android.resource://com.T47.runinusa/" + R.raw.bec);
        videoView.setVideoURI(pathToVideo);
        backgroundMusic.start();
        videoView.start();
    }
	public void onDestroy() {
        super.onDestroy();
        // After release the player can no longer be used, so nothing may start it once the
        // activity is destroyed.
        backgroundMusic.release();
    }
	

	@Override
	public void onClick(View v) {
		
		
		// Both buttons share this listener, so the view that was clicked is identified by
		// reference.
		if(v == playButton){
			Intent i = new Intent(this,Game.class);
			startActivity(i);
		
		}
		
		if(v == settingsButton){
			
			Intent i = new Intent(this,Settings.class);
			startActivity(i);
		
		}
		
	}
	}
