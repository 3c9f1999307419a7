/*
 * Plays GameActivity under Robolectric, advancing the paused main looper's clock by hand so that
 * frames, the timer and the tap timing can be checked exactly. The tests cover time attack and the
 * saved best time, endless mode, the settings, and falling back to the default choices.
 * Robolectric gives each test fresh shared preferences, so no best time or selection carries over
 * between tests.
 */
package cat.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

	/**
	 * setup runs create, start and resume, so the first frame is already posted when this returns.
	 */
	private static GameActivity play(int gameMode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("gameMode", gameMode);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	/**
	 * idleFor moves SystemClock forward and runs every task that falls due, including each frame,
	 * so seconds() sees exactly this much elapsed time.
	 */
	private static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// Taps the item the given number of times, one tap each given number of milliseconds.
	private static void catchItem(GameActivity game, int times, int millis) {
		for (int i = 0; i < times; i++) {
			wait(millis);
			game.findViewById(R.id.ball).performClick();
		}
	}

	/**
	 * Looks up a resource id by name so it can be compared with the id a drawable was created
	 * from.
	 */
	private int resource(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void timeAttackShowsShopChoiceAndKeepsOnlyBetterTimes() {
		Shop shop = Robolectric.setupActivity(Shop.class);
		// Selects the entries at index 1 in both lists; the assertions below expect them to be the
		// mouse and the green background.
		shadowOf(shop.itemsListView).performItemClick(1);
		shadowOf(shop.backgroundsListView).performItemClick(1);

		GameActivity game = play(0);
		ImageView ball = (ImageView) game.findViewById(R.id.ball);
		assertEquals(resource("background_green", "drawable"),
				shadowOf(game.findViewById(R.id.relativeLayoutNewGame).getBackground()).getCreatedFromResId());
		assertEquals(resource("animation_mouse_xml_1", "drawable"), shadowOf(ball.getDrawable()).getCreatedFromResId());

		// A tap that misses the item scores nothing.
		game.findViewById(R.id.relativeLayoutNewGame).performClick();
		assertEquals("0", text(game, R.id.points));

		// Nine catches one second apart leave the tenth catch to land at 10 s.
		catchItem(game, GameActivity.TIME_ATTACK_POINTS - 1, 1000);
		assertEquals("9", text(game, R.id.points));
		// After a catch, the clicked drawable is shown and its animation is running.
		assertEquals(resource("animation_mouse_xml_2", "drawable"), shadowOf(ball.getDrawable()).getCreatedFromResId());
		assertTrue(((AnimationDrawable) ball.getDrawable()).isRunning());
		// soundPool is private, so it is read by reflection to check which sound was played.
		ShadowSoundPool sounds = Shadow.extract(ReflectionHelpers.<SoundPool>getField(game, "soundPool"));
		assertTrue(sounds.wasResourcePlayed(resource("sound_mouse", "raw")));
		assertFalse(game.isFinishing());
		// The tenth catch finishes the activity and stores 10 as the best time.
		catchItem(game, 1, 1000);
		assertTrue(game.isFinishing());
		assertEquals(10, prefs.getInt(MainScreen.HIGH_SCORE_SAVED, 100));

		// This run takes 20 s, which is not below 10, so the stored best stays 10.
		catchItem(play(0), GameActivity.TIME_ATTACK_POINTS, 2000);
		assertEquals(10, prefs.getInt(MainScreen.HIGH_SCORE_SAVED, 100));
		MainScreen menu = Robolectric.setupActivity(MainScreen.class);
		assertEquals("Best time: 10 s", ((TextView) menu.findViewById(R.id.txtViewHighScore)).getText().toString());
	}

	@Test
	public void endlessModeCountsOnPastTimeAttackEnd() {
		GameActivity game = play(1);
		// Twelve catches 500 ms apart take 6000 ms, shown as 6 s, and the game goes on past ten
		// points.
		catchItem(game, GameActivity.TIME_ATTACK_POINTS + 2, 500);
		assertFalse(game.isFinishing());
		assertEquals("12", text(game, R.id.points));
		assertEquals("6 s", text(game, R.id.duration));
		// Endless mode never writes a best time.
		assertEquals(100, prefs.getInt(MainScreen.HIGH_SCORE_SAVED, 100));
	}

	@Test
	public void settingsSetItemSizeAndSpeed() {
		Preferences settings = Robolectric.setupActivity(Preferences.class);
		((ListPreference) settings.findPreference("size")).setValue("130");
		((ListPreference) settings.findPreference("speed")).setValue("10");

		GameActivity game = play(0);
		ImageView ball = (ImageView) game.findViewById(R.id.ball);
		float density = context.getResources().getDisplayMetrics().density;
		// 130 dp is cast to whole pixels; at density 2.0 that is 260.
		assertEquals((int) (130 * density), ball.getWidth());
		float x = ball.getX();
		// One frame later, the item has moved right by the speed of 10.
		wait((int) GameActivity.FRAME_MILLIS);
		assertEquals(x + 10, ball.getX(), 0);
	}

	@Test
	public void missingOrOutOfRangeSelectionPlaysDefaultItem() {
		// With nothing saved, the default item is the ball.
		assertEquals(resource("ball", "drawable"), shadowOf(((ImageView) play(0).findViewById(R.id.ball)).getDrawable()).getCreatedFromResId());
		// The lists hold 12 items and 16 backgrounds, so both saved indexes are one past the end
		// and fall back to the defaults.
		prefs.edit().putInt(Shop.ITEMS_SAVED_SELECTION, 12).putInt(Shop.BACKGROUNDS_SAVED_SELECTION, 16).commit();
		GameActivity game = play(0);
		assertEquals(resource("ball", "drawable"), shadowOf(((ImageView) game.findViewById(R.id.ball)).getDrawable()).getCreatedFromResId());
		assertEquals(resource("background_black", "drawable"),
				shadowOf(game.findViewById(R.id.relativeLayoutNewGame).getBackground()).getCreatedFromResId());
	}
}
