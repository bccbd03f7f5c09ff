/*
 * Runs the game under Robolectric with the main looper advanced by hand, so each GameView frame
 * runs at a known moment. The frame counts and expected values follow GameView's constants, so
 * changing speed, spacing, jump or gravity changes them.
 */
package com.T47.runinusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The start screen and the game both create music, so both raw sounds get fake media before
	 * any activity is built.
	 */
	@Before
	public void addMusic() {
		GamestartTest.addMedia(R.raw.games);
		GamestartTest.addMedia(R.raw.gamebackmusic);
	}

	/**
	 * Each run reposts itself FRAME ms later, so idling FRAME times count ms runs exactly count
	 * frames.
	 */
	static void frames(int count) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) Game.GameView.FRAME * count));
	}

	/**
	 * The icon bounds span 10,60 to 130,120: a tap at 20,80 opens settings, while 300,400 misses
	 * them and jumps.
	 */
	static void tap(Game.GameView view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void playFromStartScreenToHighScores() {
		Gamestart start = Robolectric.buildActivity(Gamestart.class).setup().get();
		start.findViewById(R.id.imageButton1).performClick();
		Game game = Robolectric.buildActivity(Game.class, shadowOf(start).getNextStartedActivity()).setup().get();
		Game.GameView view = game.gameView;

		// The first hole is jumped: one point. The next three are met on the ground: game over.
		frames(30);
		// After 30 frames holeX is 460 - 300 = 160. Ten frames after this jump it reaches 60 with
		// runnerY at 110, so the hole scores.
		tap(view, 300, 400);
		frames(15);
		assertEquals(1, view.score);
		assertEquals(3, view.health);
		// The runner lands at frame 21. Later holes reach it on the ground at frames 50 and 90,
		// and the third one at frame 130 ends the game within the next 20 frames.
		frames(100);
		assertEquals(1, view.health);
		assertFalse(game.isFinishing());
		frames(20);
		assertTrue(game.isFinishing());

		// The score written by gameOver stays in the preferences, so the dialog shows it as the
		// best.
		start.findViewById(R.id.imageButton3).performClick();
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(start).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.imageButton4).performClick();
		Dialog scores = ShadowDialog.getLatestDialog();
		assertEquals("1", ((TextView) scores.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void tapsJumpOrOpenSettingsAndTheLoopAndMusicFollowTheActivity() {
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		Game game = controller.get();
		Game.GameView view = game.gameView;
		assertTrue(game.backgroundMusic.isPlaying());

		tap(view, 20, 80);
		assertEquals(Settings.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		frames(1);
		// The tap on the icon must not also start a jump.
		assertEquals(0, view.runnerY);

		tap(view, 300, 400);
		frames(2);
		assertTrue(view.runnerY > 0);
		int speed = view.speedY;
		// In the air runnerY is not 0, so a second tap leaves speedY unchanged.
		tap(view, 300, 400);
		assertEquals(speed, view.speedY);

		// Pausing removes the queued frame, so holeX stays put until resume posts it again.
		controller.pause();
		int holeX = view.holeX;
		frames(10);
		assertEquals(holeX, view.holeX);
		assertFalse(game.backgroundMusic.isPlaying());
		controller.resume();
		frames(1);
		assertEquals(holeX - Game.GameView.SPEED, view.holeX);
		assertTrue(game.backgroundMusic.isPlaying());

		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.backgroundMusic).getState());
	}

	@Test
	public void highScoresKeepTheBestFiveDescending() {
		prefs("score").edit().putInt("num", 5).putInt("score1", 50).putInt("score2", 40)
				.putInt("score3", 30).putInt("score4", 20).putInt("score5", 10).commit();
		Game game = Robolectric.buildActivity(Game.class).setup().get();

		// Six scores sorted ascending are read from the end: 50, 40, 35, 30 and 20 are kept and 10
		// drops.
		game.gameOver(35);
		SharedPreferences sp = prefs("score");
		assertEquals(5, sp.getInt("num", 0));
		int[] expected = {50, 40, 35, 30, 20};
		for(int i = 0; i < 5; i++){
			assertEquals(expected[i], sp.getInt("score" + (i + 1), 0));
		}

		game.gameOver(5);
		for(int i = 0; i < 5; i++){
			assertEquals(expected[i], sp.getInt("score" + (i + 1), 0));
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void mutedCreatesNoMusic() {
		// Writing any entry into the sound preferences creates sound.xml, and Game only checks
		// that the file exists.
		prefs("sound").edit().putString("vol", "yes").commit();
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		assertNull(game.backgroundMusic);
	}
}
