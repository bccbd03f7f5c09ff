package com.T47.runinusa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class Game extends Activity {
	GameView gameView;
	MediaPlayer backgroundMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new GameView(this);
		setContentView(gameView);
	}

	public void onPause() {
		super.onPause();
		// Stops the frame loop while paused. onResume posts it again, so without this a resume
		// would run two loops at double speed.
		gameView.removeCallbacks(gameView);
		if(backgroundMusic != null){
			backgroundMusic.pause();
		}
	}
	public void onResume() {
		super.onResume();
		// This is also the first start of the loop, since onResume follows onCreate.
		gameView.postDelayed(gameView, GameView.FRAME);
		// sound.xml exists only while the music is muted, as the settings panel keeps it
		if(!new File(getApplicationInfo().dataDir + "/shared_prefs/sound.xml").exists()){
			// The player is created once and reused across pauses. It stays null while muted,
			// hence the null checks in onPause and onDestroy.
			if(backgroundMusic == null){
				backgroundMusic = MediaPlayer.create(this, R.raw.gamebackmusic);
				backgroundMusic.setLooping(true);
			}
			backgroundMusic.start();
		}
	}
	public void onDestroy() {
		super.onDestroy();
		if(backgroundMusic != null){
			backgroundMusic.release();
		}
	}

	/**
	 * Called when health reaches 0: keeps the best five scores, highest first, under the keys the
	 * settings panel reads, and goes back to the start screen.
	 */
	void gameOver(int score) {
		SharedPreferences sp = getSharedPreferences("score", MODE_PRIVATE);
		// A missing "num" gives an empty array, so the first game stores a single score.
		int[] scores = new int[sp.getInt("num", 0)];
		for(int i = 0; i < scores.length; i++){
			scores[i] = sp.getInt("score"+(i+1), 0);
		}
		scores = Settings.addElement(scores, score);
		// An ascending sort puts the best scores at the end, which the loop below reads backwards.
		// Example: 50,40,30,20,10 plus 35 stores 50,40,35,30,20, and 10 is dropped.
		Arrays.sort(scores);
		int num = Math.min(5, scores.length);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("num", num);
		for(int i = 1; i <= num; i++){
			editor.putInt("score"+i, scores[scores.length - i]);
		}
		// commit writes synchronously, before finish returns to the start screen.
		editor.commit();
		Toast.makeText(this, "Score: " + score, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * The road, the runner and the holes; each run of this view is one frame of the game.
	 */
	static class GameView extends View implements Runnable {
		static final int FRAME = 30;
		static final int RUNNER_X = 60;
		static final int SPACING = 400;
		static final int SPEED = 10;
		static final int JUMP = 20;
		static final int GRAVITY = 2;

		Game game;
		Paint paint = new Paint();
		Drawable settingsIcon;
		int health = 3;
		int score = 0;
		// The next hole's left edge, and the runner's height above the road
		int holeX = RUNNER_X + SPACING;
		int runnerY = 0;
		int speedY = 0;

		GameView(Game game) {
			super(game);
			this.game = game;
			settingsIcon = game.getResources().getDrawable(R.drawable.settings);
			settingsIcon.setBounds(10, 60, 130, 120);
			paint.setTextSize(32);
		}

		@Override
		public void run() {
			holeX -= SPEED;
			// Speed 20, less 2 each frame, lifts the runner to 110 px and keeps it off the ground
			// for 20 frames, or 200 px of road.
			runnerY += speedY;
			if(runnerY <= 0){
				runnerY = 0;
				speedY = 0;
			}else{
				speedY -= GRAVITY;
			}
			// A hole that reaches the runner on the ground costs health; one jumped over scores
			if(holeX <= RUNNER_X){
				if(runnerY == 0){
					health--;
				}else{
					score++;
				}
				// Each hole is judged exactly once, and the next one is 400 px on.
				holeX += SPACING;
			}
			invalidate();
			// After game over the frame is not posted again, so the loop ends.
			if(health == 0){
				game.gameOver(score);
			}else{
				postDelayed(this, FRAME);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(settingsIcon.getBounds().contains((int) event.getX(), (int) event.getY())){
					game.startActivity(new Intent(game, Settings.class));
				}else if(runnerY == 0){
					speedY = JUMP;
				}
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int ground = getHeight() - 100;
			canvas.drawColor(Color.rgb(0, 168, 240));
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(0, ground, getWidth(), getHeight(), paint);
			paint.setColor(Color.BLACK);
			for(int x = holeX; x < getWidth(); x += SPACING){
				canvas.drawRect(x, ground, x + 60, getHeight(), paint);
			}
			paint.setColor(Color.RED);
			canvas.drawRect(RUNNER_X, ground - runnerY - 60, RUNNER_X + 40, ground - runnerY, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Health: " + health, 10, 40, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("Score: " + score, getWidth() - 10, 40, paint);
			settingsIcon.draw(canvas);
		}
	}
}
