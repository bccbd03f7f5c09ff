/*
 * Shows a settings panel of five buttons: close, a sound toggle, instructions, high scores and a
 * link to a Facebook page. The mute state is kept as the presence or absence of the shared
 * preferences file "sound.xml" rather than as a stored value. Instructions and high scores each
 * open a dialog with a blue background and a button that dismisses it. High scores are read from
 * the "score" preferences, where "num" gives the count and "score1", "score2" and so on hold the
 * values.
 */
package com.T47.runinusa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Settings extends Activity implements View.OnClickListener {
	ImageButton closeButton;
	ImageButton soundButton;
	ImageButton instructionsButton;
	ImageButton highScoresButton;
	ImageButton facebookButton;
	
	/**
	 * Set once in onCreate and shown as the body of the instructions dialog.
	 */
	String instructionsText;
	
	/**
	 * Points at the file behind getSharedPreferences("sound"); the code only checks whether it
	 * exists and never reads its contents.
	 */
	File soundFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		
		closeButton = (ImageButton) findViewById(R.id.imageButton1);
		soundButton = (ImageButton) findViewById(R.id.imageButton2);
		instructionsButton = (ImageButton) findViewById(R.id.imageButton3);
		highScoresButton = (ImageButton) findViewById(R.id.imageButton4);
		facebookButton = (ImageButton) findViewById(R.id.imageButton5);
		
		closeButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		instructionsButton.setOnClickListener(this);
		highScoresButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		
		instructionsText = "* Tap on the screen to jump."+"\n"+
		"* On the right side top you can see your score."+"\n"+
				"* On the left side top you can see your health."
		+"\n"+
				"* On the left you can see settings icon, tap this to open settings pannel.";
	
	
		
		// The sound preferences file exists only while the music is muted
		soundFile = new File(getApplicationInfo().dataDir + "/shared_prefs/sound.xml");
		
		// The icon shows the current state, so a present file means muted.
		if (soundFile.exists() ){
			soundButton.setImageResource(R.drawable.mute);
		}else{
			soundButton.setImageResource(R.drawable.music);
		}
		
	}


	@Override
	public void onClick(View v) {
		
		if(v==closeButton){
			finish();
		}
		
		if(v==soundButton){
			if(soundFile.exists() ){
				// Deleting the file is the only way the mute state is cleared.
				soundFile.delete();
				soundButton.setImageResource(R.drawable.music);
			}else{
				// Committing any value writes sound.xml at once, so soundFile.exists() is true on
				// the next tap; the value "yes" is never read here.
				SharedPreferences sound = getSharedPreferences("sound", MODE_PRIVATE);
				SharedPreferences.Editor editor = sound.edit();
				editor.putString("vol", "yes");
				editor.commit();
				
				soundButton.setImageResource(R.drawable.mute);
			}
		}
		
		if(v == instructionsButton){
			// The dialog is final so the anonymous button listener below can dismiss it.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.howto);
			dialog.setTitle("Instructions");
			Button b = (Button) dialog.findViewById(R.id.button1);
			TextView tv = (TextView) dialog.findViewById(R.id.textView1);
			tv.setText(instructionsText);
			tv.setTextColor(Color.WHITE);
			
			b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb( 0, 168, 240)));
			dialog.show();
			
		}
		
		if(v == highScoresButton){
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.hscore);
			dialog.setTitle("High Scores");
			Button b = (Button) dialog.findViewById(R.id.button1);
			TextView tv1 = (TextView) dialog.findViewById(R.id.textView2);
			TextView tv2 = (TextView) dialog.findViewById(R.id.textView4);
			TextView tv3 = (TextView) dialog.findViewById(R.id.textView6);
			TextView tv4 = (TextView) dialog.findViewById(R.id.textView8);
			TextView tv5 = (TextView) dialog.findViewById(R.id.textView10);
			
			// If the file is missing, the five text views keep whatever text the layout gives
			// them.
			File scoreFile = new File(getApplicationInfo().dataDir + "/shared_prefs/score.xml");
			if(scoreFile.exists()){
	    		 SharedPreferences sp = getSharedPreferences("score", MODE_PRIVATE); 
	    		 // Keys are 1-based, so num = 3 reads score1 to score3, and a missing key reads as
	    		 // 0.
	    		 int num = sp.getInt("num", 0);
	    		 List<Integer> scores = new ArrayList<Integer>();
	    		 
	    		 if(num > 0){
	    			 
	    			for(int i = 1; i <= num; i++){
	    				int sc = sp.getInt("score"+i, 0);
	    				scores.add(sc);
	    				}
	    			
	    			// Scores fill the views in stored order, so with 3 scores tv1 to tv3 are set
	    			// and tv4 and tv5 stay unchanged; with more than five, no branch matches and
	    			// no view is set.
	    			if(scores.size() == 1){
	    				tv1.setText(String.valueOf(scores.get(0)));	
	    			}
	    			
	    			else if(scores.size() == 2){
	    				tv1.setText(String.valueOf(scores.get(0)));
	    				tv2.setText(String.valueOf(scores.get(1)));
	    			}
	    			
	    			
	    			else if(scores.size() == 3){
	    				tv1.setText(String.valueOf(scores.get(0)));
	    				tv2.setText(String.valueOf(scores.get(1)));
	    				tv3.setText(String.valueOf(scores.get(2)));
	    			}
	    			
	    			
	    			else if(scores.size() == 4){
	    				tv1.setText(String.valueOf(scores.get(0)));
	    				tv2.setText(String.valueOf(scores.get(1)));
	    				tv3.setText(String.valueOf(scores.get(2)));
	    				tv4.setText(String.valueOf(scores.get(3)));	
	    			}
	    			
	    			
	    			else if(scores.size() == 5){
	    				tv1.setText(String.valueOf(scores.get(0)));
	    				tv2.setText(String.valueOf(scores.get(1)));
	    				tv3.setText(String.valueOf(scores.get(2)));
	    				tv4.setText(String.valueOf(scores.get(3)));
	    				tv5.setText(String.valueOf(scores.get(4)));
	    			
	    			
	    			}
	    			
	    		 }
	    		
	    	}
			
			b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb( 0, 168, 240)));
			dialog.show();
			
		}
		
		if (v == facebookButton){
			
			// ACTION_VIEW with an https URI lets the system choose an app, such as a browser, to
			// open the page.
			Intent facebookPage = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/example.page"));
			
			
			startActivity(facebookPage);
		}
		
	}
	
	
	/**
	 * Returns a new array one longer with the element at the end and leaves the input unchanged,
	 * so {4, 7} with 9 gives {4, 7, 9}; the annotation turns off lint's API-level check for
	 * Arrays.copyOf.
	 */
	@SuppressLint("NewApi")
	static int[] addElement(int[] cur,int element){
		
		int grown[] = Arrays.copyOf(cur, cur.length + 1);
		grown[grown.length-1] = element;
		return grown;
	}

	
	
	
	
	
}
