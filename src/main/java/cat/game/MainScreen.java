/*
 * Drives the game's main menu: it shows the best saved time, read from the "user" preferences
 * where 100 means no score, and wires each button to a handler. The handlers start another
 * activity, open a share chooser or the rating page, or count taps toward a secret item. The best
 * time is drawn in onCreate and drawn again in onResume, so it is current after returning from any
 * other screen. Both game buttons start the same game activity and differ only in the integer
 * gameMode extra they pass.
 */
package cat.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import dialogbox.lib.DialogBox;
import dialogbox.lib.Utilities;

public class MainScreen extends Activity implements View.OnClickListener{
	private TextView textViewScore;
	public static final String HIGH_SCORE_SAVED = "HighScore";
	/**
	 * Taps on btnA since this activity instance was created; onCreate resets it to 0.
	 */
	private int itemTapCount;
	
	Context mContext;
	/**
	 * Built once at the end of onCreate and kept so onClick can dismiss it.
	 */
	DialogBox showRateDonateDialog;
	
	/**
	 * Looks the score view up again on every call, so it works whether or not onCreate has
	 * assigned it, and it skips the update when the layout has no such view.
	 */
	private void setHighscore () {
		textViewScore = (TextView) findViewById(R.id.txtViewHighScore);
		if (textViewScore != null) {
			// 100 is the default value, meaning no best time has been saved yet
			if(getHighscore() == 100) {
				// So a saved best time of exactly 100 s is hidden too, the same as when no time is
				// saved.
				textViewScore.setVisibility(TextView.INVISIBLE);
			}
			else {
				textViewScore.setVisibility(TextView.VISIBLE);
				// Example: a stored value of 42 shows "Best time: 42 s".
				textViewScore.setText("Best time: " + Integer.toString(getHighscore()) + " s");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);
		mContext = this;
		
		textViewScore = (TextView) findViewById(R.id.txtViewHighScore);
		setHighscore();
		
		
		itemTapCount = 0;
		
		// The developer flags are forced off on every creation, before the check below reads
		// DEVELOPER_STATUS.
		Development.DEVELOPER_STATUS = false;
		Development.setFakeBoughtPurchasableItems(false);
		Development.setConsumeItems(false);
		
		if (Development.DEVELOPER_STATUS) {
			TextView textViewDeveloperStatus = (TextView) findViewById(R.id.textViewDeveloperStatus);
			textViewDeveloperStatus.setVisibility(TextView.VISIBLE);
		}
		
		Button btnTimeAttack = (Button) findViewById(R.id.btnTimeAttack);
		btnTimeAttack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeAttack();
			}
		});
		
		Button btnEndlessMode = (Button) findViewById(R.id.btnEndlessMode);
		btnEndlessMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endlessMode();
			}
		});
		
		Button btnRate = (Button) findViewById(R.id.button2);
		btnRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate();
			}
		});
		
		Button btnAmazonShop = (Button) findViewById(R.id.btnAmazonShop);
		btnAmazonShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		Button btnShop = (Button) findViewById(R.id.btnShop);
		btnShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shop();
			}
		});
		
		// Each tap on btnA feeds the secret-item counter.
		Button btnA = (Button) findViewById(R.id.btnA);
		btnA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countSecretItemTap();
			}
		});
		
		Button btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings();
			}
		});
		
		Button btnAbout = (Button) findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about();
			}
		});
		
		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		
		
			String title = "Juggling cup: Footbal game, - A game worth playing:";
			String description = "Always keep the football in the air by tapping just in the right moment. Simple rules, simple concept, easy to learn in less than a minute but takes years to master.";
			String lowerDescription = "The game is free, and is definitly worth to play. ";
			String leftBtn = "Get it";
			String rightBtn = "Dismiss";
			Drawable image = this.getResources().getDrawable(R.drawable.icon_football);
			showRateDonateDialog = new DialogBox(this, title, description, lowerDescription, leftBtn, rightBtn, image, true, null);
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Dispatches on the dialog's button ids: the cancel id opens the store page and then
		// dismisses, and the accept id only dismisses; any other view is ignored.
		if(v.getId() == R.id.btn_confirmdialog_cancel) {
			
		Utilities.openMarketUrl(mContext, "com.blukz.jugglecup");
			showRateDonateDialog.dismissDialog();
		}
		else if (v.getId() == R.id.btn_confirmdialog_accept) {
				showRateDonateDialog.dismissDialog();
		}
	}
	
	protected void share () {
		// Reads the current best time, so with none saved the message reports the default of 100
		// seconds.
		share(this, "Game for cats", "My cat just achieved a time of " + Integer.toString(getHighscore()) + " seconds in this game:\n https://play.google.com/store/apps/details?id=cat.game \n Let your cat try it too!");
	}
	
	/**
	 * Static so any Context can send a plain-text share; txtTitle is used both as the subject
	 * extra and as the chooser's title.
	 */
	public static void share(Context context, String txtTitle, String txtContent) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, txtTitle);
		sendIntent.putExtra(Intent.EXTRA_TEXT, txtContent);
		
		sendIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(sendIntent, txtTitle));
	}
	
	protected void about () {
		Intent intentAbout = new Intent(this, About.class);
		startActivity(intentAbout);
	}
	
	/**
	 * Passes gameMode 1, where timeAttack passes 0, to the same game activity.
	 */
	protected void endlessMode () {
		Intent intentEndlessMode = new Intent (this, GameActivity.class);
		intentEndlessMode.putExtra("gameMode", 1);
		startActivity(intentEndlessMode);
	}
	
	
	// The fifth tap unlocks the secret shop item
	protected void countSecretItemTap () {
		itemTapCount++;
		if(itemTapCount == 5) {
			Toast.makeText(this, "You've just unlocked a secret item", Toast.LENGTH_LONG).show();
			Shop.showProgrammerItem = true;
		}
	}
	
	protected void timeAttack () {
		Intent intentTimeAttack = new Intent (this, GameActivity.class);
		intentTimeAttack.putExtra("gameMode", 0);
		startActivity(intentTimeAttack);
	}
	
	@Override
	protected void onResume () {
		// Redraws the best time, which may have changed while another activity was in front.
		super.onResume();
		setHighscore();
	}
		
	protected void settings () {
		Intent settingsActivity = new Intent(getBaseContext(),
                cat.game.Preferences.class);
        startActivity(settingsActivity);
	}
	
	private void shop () {
		Intent shopActivity= new Intent(this, Shop.class);
		startActivity(shopActivity);
	}
	
	
	/**
	 * Starts the game activity without any gameMode extra, unlike timeAttack and endlessMode.
	 */
	public void startNewGame() {
		Intent intentStartGame = new Intent (this, GameActivity.class);
		startActivity(intentStartGame);
	}

	public void rate () {
		Utilities.rateMe(this);
	}
	
	/**
	 * Returns 100 when the "user" preferences hold no HIGH_SCORE_SAVED value, and callers treat
	 * 100 as no score.
	 */
	public int getHighscore (){
		SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(HIGH_SCORE_SAVED, 100);
	}

}
