/*
 * Each test gets a new, resumed MainScreen, because JUnit creates a new instance per test and the
 * field initializer runs setup. The tests tap the screen's buttons and read the intent that was
 * started or the dialog and toast that were shown. Between them they cover the best-time label,
 * the promotion dialog, the rate, share, about, shop and settings buttons, and the five-tap
 * unlock.
 */
package cat.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
	private final MainScreen screen = controller.get();

	/**
	 * Shop.showProgrammerItem is static and Robolectric does not reset app statics, so it would
	 * leak into later tests without this.
	 */
	@After
	public void lockSecretItem() {
		Shop.showProgrammerItem = false;
	}

	/**
	 * Returns the next intent started by the screen, or null if nothing was started.
	 */
	private Intent tap(int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void bestTimeShowsOnlyOnceSaved() {
		TextView best = (TextView) screen.findViewById(R.id.txtViewHighScore);
		assertEquals(View.INVISIBLE, best.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.textViewDeveloperStatus).getVisibility());

		screen.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt(MainScreen.HIGH_SCORE_SAVED, 42).commit();
		// Pausing and resuming makes the screen read the newly saved best time again.
		controller.pause().resume();
		assertEquals(View.VISIBLE, best.getVisibility());
		assertEquals("Best time: 42 s", best.getText().toString());
	}

	/**
	 * The dialog is the one the screen opened at start. Its left button opens another app's store
	 * page and closes the dialog, while its right button closes it and starts nothing.
	 */
	@Test
	public void promotionDialogGetItOpensStoreAndDismissOnlyCloses() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Get it", ((TextView) dialog.findViewById(R.id.btn_confirmdialog_cancel)).getText().toString());
		dialog.findViewById(R.id.btn_confirmdialog_cancel).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.blukz.jugglecup", store.getDataString());
		assertFalse(dialog.isShowing());

		MainScreen other = Robolectric.setupActivity(MainScreen.class);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.btn_confirmdialog_accept).performClick();
		assertFalse(second.isShowing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void rateOpensOwnStorePage() {
		// The rate button opens this app's own store page, so the id in the URI is the package
		// cat.game.
		Intent intent = tap(R.id.button2);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=cat.game", intent.getDataString());
	}

	@Test
	public void shareSendsBestTimeThroughChooser() {
		screen.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt(MainScreen.HIGH_SCORE_SAVED, 7).commit();
		// The best time is sent through a chooser that wraps a text/plain intent, so the saved 7
		// appears in the message text.
		Intent chooser = tap(R.id.btnShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("a time of 7 seconds"));
	}

	@Test
	public void fifthTapUnlocksProgrammerItemInShop() {
		// Four taps leave the flag unset; the fifth sets it and shows the toast.
		for (int i = 0; i < 4; i++) {
			tap(R.id.btnA);
		}
		assertFalse(Shop.showProgrammerItem);
		tap(R.id.btnA);
		assertEquals("You've just unlocked a secret item", ShadowToast.getTextOfLatestToast());

		// The Shop is opened with the intent the shop button started, so it sees the unlocked
		// flag.
		Shop shop = Robolectric.buildActivity(Shop.class, tap(R.id.btnShop)).setup().get();
		ArrayList<PurchasableItem> items = shop.itemsList;
		// The extra entry is added last, named as spelled here, making 13 items instead of 12.
		assertEquals("Programer", items.get(items.size() - 1).getName());
		assertEquals(13, shop.itemsListView.getAdapter().getCount());
	}

	@Test
	public void aboutShowsHowToPlay() {
		Intent intent = tap(R.id.btnAbout);
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		// The about screen's only text is the aboutText string.
		assertEquals(screen.getString(R.string.aboutText), ((TextView) about.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void shopAndSettingsButtonsOpenTheirScreens() {
		assertEquals(Shop.class.getName(), tap(R.id.btnShop).getComponent().getClassName());
		assertEquals(Preferences.class.getName(), tap(R.id.btnSettings).getComponent().getClassName());
	}
}
