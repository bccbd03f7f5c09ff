/*
 * Checks the start screen under Robolectric: its looping video, music and banner at open, how
 * video and music follow pause, resume and destroy, and which activity each of two buttons starts.
 * Robolectric's media player needs registered fake media, so addMedia is shared with GameTest.
 */
package com.T47.runinusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Starts the start screen as Android does; `mvn test -Dtest=GamestartTest` runs the app here. */
@RunWith(RobolectricTestRunner.class)
public class GamestartTest {
	/**
	 * Resource URIs are this prefix plus the raw id, the form used by both the fake media and the
	 * video URI check.
	 */
	static final String RES = "android.resource://com.T47.runinusa/";

	ActivityController<Gamestart> controller;
	Gamestart activity;

	/** Robolectric's fake media: registers a one-second sound under the given raw id. */
	static void addMedia(int rawId) {
		// The key is the resource URI that Robolectric's MediaPlayer.create uses for a raw id, and
		// the second argument is a zero preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RES + rawId), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Before
	public void open() {
		addMedia(R.raw.games);
		// setup runs create, start and resume, so music and video have started before any test
		// body runs.
		controller = Robolectric.buildActivity(Gamestart.class).setup();
		activity = controller.get();
	}

	@Test
	public void opensWithLoopingVideoMusicAndBanner() {
		ShadowVideoView video = shadowOf(activity.videoView);
		assertEquals(RES + R.raw.bec, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Pausing first shows that the completion callback itself restarts the video, so it loops.
		activity.videoView.pause();
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(activity.backgroundMusic.isPlaying());
		// The banner must be a direct child of the layout view v.
		assertSame(activity.findViewById(R.id.v), activity.adView.getParent());
	}

	@Test
	public void pausesAndResumesVideoAndMusicAndReleasesTheMusicAtDestroy() {
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoView).getCurrentVideoState());
		assertFalse(activity.backgroundMusic.isPlaying());

		controller.resume();
		assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
		assertTrue(activity.backgroundMusic.isPlaying());

		// Destroy must release the player, which leaves its shadow in END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.backgroundMusic).getState());
	}

	@Test
	public void playOpensGame() {
		activity.findViewById(R.id.imageButton1).performClick();
		assertEquals(Game.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsOpensSettings() {
		activity.findViewById(R.id.imageButton3).performClick();
		assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
