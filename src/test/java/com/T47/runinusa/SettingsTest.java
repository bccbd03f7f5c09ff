/*
 * Checks each button of the settings panel under Robolectric by tapping it and inspecting the
 * finish flag, the sound file and icon, the dialog it shows or the intent it fires. Robolectric
 * gives each test a fresh application, so stored preferences start empty unless a test writes
 * them.
 */
package com.T47.runinusa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Each call builds a new activity, so a second open reads state that the first left on disk.
	 */
	Settings open() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/** Taps a button of the settings panel and returns the dialog it shows. */
	Dialog dialogOf(Settings activity, int buttonId) {
		// getLatestDialog returns the most recently shown dialog, so this relies on the click
		// showing one at once.
		activity.findViewById(buttonId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void closeFinishes() {
		Settings activity = open();
		activity.findViewById(R.id.imageButton1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundTogglesMuteFileAndIcon() {
		Settings activity = open();
		ImageButton sound = activity.findViewById(R.id.imageButton2);
		// Mute is kept as the existence of this file, the same one Game checks before starting its
		// music.
		File soundFile = new File(activity.getApplicationInfo().dataDir + "/shared_prefs/sound.xml");
		assertEquals(R.drawable.music, shadowOf(sound.getDrawable()).getCreatedFromResId());

		sound.performClick();
		assertTrue(soundFile.exists());
		assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
		// A fresh panel must read the file to show the mute icon rather than keep it in memory.
		ImageButton reopened = open().findViewById(R.id.imageButton2);
		assertEquals(R.drawable.mute, shadowOf(reopened.getDrawable()).getCreatedFromResId());

		sound.performClick();
		assertFalse(soundFile.exists());
		assertEquals(R.drawable.music, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void instructionsShowTextAndDismiss() {
		Dialog dialog = dialogOf(open(), R.id.imageButton3);
		assertTrue(dialog.isShowing());
		assertTrue(text(dialog, R.id.textView1).startsWith("* Tap on the screen to jump."));
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void highScoresFillStoredEntriesOnly() {
		// With no stored scores each rank shows a dash.
		Dialog empty = dialogOf(open(), R.id.imageButton4);
		assertEquals("-", text(empty, R.id.textView2));
		empty.findViewById(R.id.button1).performClick();
		assertFalse(empty.isShowing());

		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("score", Context.MODE_PRIVATE).edit();
		// num limits how many ranks are filled. The five ranks land in textView2, 4, 6, 8 and 10,
		// so with num 3 the last two keep the dash.
		editor.putInt("num", 3).putInt("score1", 30).putInt("score2", 20).putInt("score3", 10).commit();
		Dialog dialog = dialogOf(open(), R.id.imageButton4);
		assertEquals("30", text(dialog, R.id.textView2));
		assertEquals("20", text(dialog, R.id.textView4));
		assertEquals("10", text(dialog, R.id.textView6));
		assertEquals("-", text(dialog, R.id.textView8));
		assertEquals("-", text(dialog, R.id.textView10));
	}

	@Test
	public void facebookOpensThePage() {
		Settings activity = open();
		activity.findViewById(R.id.imageButton5).performClick();
		// The link opens through an ACTION_VIEW intent to the page address.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://www.facebook.com/example.page"), intent.getData());
	}
}
