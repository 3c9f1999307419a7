/*
 * Runs one round of the game. onCreate loads the saved shop choices and the size and speed
 * settings, then posts a frame Runnable that moves the item every FRAME_MILLIS and reschedules
 * itself. A tap on the item goes to caught, which counts the point, plays the sound and swaps the
 * image; a tap elsewhere on the field resets the image. Elapsed time is measured from startTime
 * with SystemClock.uptimeMillis. onDestroy stops the frame loop and frees the SoundPool.
 */
package cat.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The game: the chosen item moves over the chosen background and a tap on it counts a point.
 * "gameMode" 0 is time attack, which ends after TIME_ATTACK_POINTS points and keeps the best
 * time; any other mode counts on until the player leaves.
 */
public class GameActivity extends Activity {

	static final int TIME_ATTACK = 0;
	static final int TIME_ATTACK_POINTS = 10;
	// Defaults of the settings in Preferences: pixels per frame, and the item's size in dp
	static final String DEFAULT_SPEED = "5";
	static final String DEFAULT_SIZE = "80";
	/**
	 * At the default speed of 5, the item covers 5 px every 30 ms, about 166 px a second.
	 */
	static final long FRAME_MILLIS = 30;

	private int gameMode;
	private int points = 0;
	private long startTime;
	/**
	 * These are pixels per frame on each axis. move flips the sign at an edge, so the size of the
	 * step always stays the configured speed.
	 */
	private int speedX;
	private int speedY;
	private Item item;
	private ImageView ball;
	private View field;
	private TextView pointsView;
	private TextView durationView;
	private SoundPool soundPool;
	private int soundId;
	/**
	 * The Handler is created with the activity on the main thread, so frame runs on the UI thread
	 * and may touch views.
	 */
	private final Handler handler = new Handler();

	/**
	 * The frame Runnable keeps reposting itself until onDestroy removes it.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			move();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_game);
		// With no extra, the game starts in time attack.
		gameMode = getIntent().getIntExtra("gameMode", TIME_ATTACK);

		SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		// A value of -1 means nothing is saved, and it makes selected fall back to the default
		// index.
		item = (Item) selected(Shop.getItemsList(this), userPrefs.getInt(Shop.ITEMS_SAVED_SELECTION, -1),
				Shop.ITEMS_DEFAULT_SELECTION_INT);
		Background background = (Background) selected(Shop.getBackgroundList(this),
				userPrefs.getInt(Shop.BACKGROUNDS_SAVED_SELECTION, -1), Shop.BACKGROUNDS_DEFAULT_SELECTION_INT);

		field = findViewById(R.id.relativeLayoutNewGame);
		// Drawable names are stored rather than ids, so getResourceId looks up the id at run time.
		field.setBackgroundResource(background.getResourceId(background.getBackgroundImage().getDrawableName()));
		ball = (ImageView) findViewById(R.id.ball);
		ball.setImageResource(item.getResourceId(item.getGameThumbnail().getNotClickedDrawable()));
		pointsView = (TextView) findViewById(R.id.points);
		durationView = (TextView) findViewById(R.id.duration);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The size setting is in dp: 80 at density 2.0 gives 160 px. parseInt throws
		// NumberFormatException if the stored value is not numeric.
		int size = (int) (Integer.parseInt(settings.getString("size", DEFAULT_SIZE)) * getResources().getDisplayMetrics().density);
		ball.getLayoutParams().width = size;
		ball.getLayoutParams().height = size;
		speedX = Integer.parseInt(settings.getString("speed", DEFAULT_SPEED));
		// Equal positive speeds start the item moving diagonally down and to the right.
		speedY = speedX;

		// Only one stream is allowed, so a new catch sound takes the place of one that is still
		// playing.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// load is asynchronous, so a catch made before loading finishes plays nothing.
		soundId = soundPool.load(this, item.getSoundResourceId(item.getSoundName()), 1);

		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				caught();
			}
		});
		// The item has its own click listener, so this listener only runs for taps that miss it.
		field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ball.setImageResource(item.getResourceId(item.getGameThumbnail().getNotClickedDrawable()));
				item.getDrawBehavior().itemNotClicked(ball);
			}
		});

		// startTime is set just before the first frame is posted, so both the displayed timer and
		// the time-attack result count from here.
		startTime = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	/**
	 * The saved index, or the default one when nothing is saved or the index is out of the list,
	 * as a programmer-item index is once that flag is off.
	 */
	private static PurchasableItem selected(ArrayList<PurchasableItem> list, int savedIndex, int defaultIndex) {
		// For example, with 12 items, a saved index of 12 gives the default, and so does -1.
		return list.get(savedIndex < 0 || savedIndex >= list.size() ? defaultIndex : savedIndex);
	}

	private int seconds() {
		// The result is whole seconds, truncated: 9999 ms counts as 9.
		return (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
	}

	// Moves the item one step and turns it back at the edges of the field.
	private void move() {
		float x = ball.getX() + speedX;
		float y = ball.getY() + speedY;
		// The speed flips only while the item is heading outward. With getX at 2 and speedX at -5,
		// x is -3, so speedX becomes 5; the item is still placed at -3, and on the next frame it
		// moves to 2 without flipping again.
		if ((x < 0 && speedX < 0) || (x + ball.getWidth() > field.getWidth() && speedX > 0)) {
			speedX = -speedX;
		}
		if ((y < 0 && speedY < 0) || (y + ball.getHeight() > field.getHeight() && speedY > 0)) {
			speedY = -speedY;
		}
		ball.setX(x);
		ball.setY(y);
		// The timer is refreshed once per frame, so it can trail a tap by up to FRAME_MILLIS.
		durationView.setText(seconds() + " s");
	}

	private void caught() {
		points++;
		pointsView.setText(Integer.toString(points));
		// Plays at full volume on both sides, priority 1, no loop, normal rate.
		soundPool.play(soundId, 1, 1, 1, 0, 1);
		ball.setImageResource(item.getResourceId(item.getGameThumbnail().getClickedDrawable()));
		item.getDrawBehavior().itemClicked(ball);
		// The check uses ==, so the round ends on exactly the tenth catch.
		if (gameMode == TIME_ATTACK && points == TIME_ATTACK_POINTS) {
			endTimeAttack();
		}
	}

	// Saves the time when it beats the best one (100 means none is saved), shows it and closes.
	private void endTimeAttack() {
		int seconds = seconds();
		SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		// For example, a saved 12 and a run of 10 stores 10, while a run of 12 after a best of 10
		// leaves 10.
		if (seconds < userPrefs.getInt(MainScreen.HIGH_SCORE_SAVED, 100)) {
			// commit writes synchronously, so the new best is stored before finish runs.
			userPrefs.edit().putInt(MainScreen.HIGH_SCORE_SAVED, seconds).commit();
		}
		Toast.makeText(this, "Your time: " + seconds + " s", Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the frame loop would keep posting and moving views of a destroyed
		// activity.
		handler.removeCallbacks(frame);
		soundPool.release();
	}
}
