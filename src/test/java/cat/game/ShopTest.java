/*
 * Opens Shop under Robolectric against the stub billing helper, which reports an empty inventory
 * and fails every purchase. The tests check what is owned, what is selected and which selection is
 * saved, by reading Shop's lists and adapter and the "user" preferences. Two direct calls,
 * setPurchasableItemsOwnership and onQueryInventoryFinished, test how a given inventory and a
 * saved index are handled.
 */
package cat.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.util.IabResult;
import com.google.util.Inventory;
import com.google.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

	private static Shop openShop() {
		return Robolectric.setupActivity(Shop.class);
	}

	/**
	 * Returns the index of the one selected entry, or -1 if none is selected. It fails the test if
	 * two entries are selected.
	 */
	private static int selectedIndex(ArrayList<PurchasableItem> list) {
		int selected = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsSelected()) {
				assertEquals("only one selected", -1, selected);
				selected = i;
			}
		}
		return selected;
	}

	private int drawable(String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Builds an inventory holding one purchase of the given SKU.
	 */
	private static Inventory bought(String sku) {
		Inventory inventory = new Inventory();
		inventory.addPurchase(new Purchase(sku));
		return inventory;
	}

	@Test
	public void openingShowsBothListsWithFreeEntriesOwnedAndDefaultsSelected() {
		Shop shop = openShop();
		// There are 12 items and 16 backgrounds. Once setup has run the stub's posted setup and
		// inventory callbacks, both lists are enabled, the progress bar is hidden and the defaults
		// at index 0 are selected.
		assertEquals(12, shop.itemsListView.getAdapter().getCount());
		assertEquals(16, shop.backgroundsListView.getAdapter().getCount());
		assertTrue(shop.itemsListView.isEnabled());
		assertTrue(shop.backgroundsListView.isEnabled());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(0, selectedIndex(shop.itemsList));
		assertEquals(0, selectedIndex(shop.backgroundList));

		// Row 0 is the ball: owned, so it shows its owned thumbnail, and selected. Row 2, the
		// butterfly, is locked and not selected.
		View ball = shop.itemsAdapter.getView(0, null, shop.itemsListView);
		assertEquals("Ball", ((TextView) ball.findViewById(R.id.itemNameField)).getText().toString());
		assertEquals(drawable("ball"), shadowOf(((ImageView) ball.findViewById(R.id.imageField)).getDrawable()).getCreatedFromResId());
		assertEquals(drawable("row_background_selected"), shadowOf(ball.getBackground()).getCreatedFromResId());
		View butterfly = shop.itemsAdapter.getView(2, null, shop.itemsListView);
		assertEquals(drawable("item_butterfly_locked"),
				shadowOf(((ImageView) butterfly.findViewById(R.id.imageField)).getDrawable()).getCreatedFromResId());
		assertEquals(drawable("row_background_not_selected"), shadowOf(butterfly.getBackground()).getCreatedFromResId());
	}

	@Test
	public void tappingOwnedEntriesSelectsAndSavesThem() {
		Shop shop = openShop();
		// Taps on owned entries select them and save their indexes. Reopening the shop restores
		// both selections.
		shadowOf(shop.itemsListView).performItemClick(1);
		shadowOf(shop.backgroundsListView).performItemClick(2);
		assertEquals(1, selectedIndex(shop.itemsList));
		assertEquals(2, selectedIndex(shop.backgroundList));
		assertEquals(1, prefs.getInt(Shop.ITEMS_SAVED_SELECTION, -1));
		assertEquals(2, prefs.getInt(Shop.BACKGROUNDS_SAVED_SELECTION, -1));

		Shop again = openShop();
		assertEquals(1, selectedIndex(again.itemsList));
		assertEquals(2, selectedIndex(again.backgroundList));
	}

	@Test
	public void lockedEntriesAndGetThemAllAreAnsweredUnpaid() {
		Shop shop = openShop();
		// A tap on a locked entry starts a purchase, which the stub fails at once, so an error
		// dialog is shown and the entry stays unowned.
		shadowOf(shop.itemsListView).performItemClick(2);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error purchasing"));
		assertFalse(shop.itemsList.get(2).getIsOwned());

		shadowOf(shop.backgroundsListView).performItemClick(3);
		assertFalse(shop.backgroundList.get(3).getIsOwned());

		ShadowAlertDialog.reset();
		// The get-them-all button fails the same way, leaving only the first two items owned.
		shop.findViewById(R.id.button1).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error purchasing"));
		for (PurchasableItem item : shop.itemsList) {
			assertEquals(item.getName(), item == shop.itemsList.get(0) || item == shop.itemsList.get(1), item.getIsOwned());
		}
	}

	@Test
	public void ownershipFollowsInventoryAndDefaultIsAlwaysOwned() {
		ArrayList<PurchasableItem> items = Shop.getItemsList(context);
		for (PurchasableItem item : items) {
			item.setIsOwned(false);
		}
		// Buying the bee makes index 3 owned, and the default at index 0 is owned even though no
		// item was bought for it. Index 2 stays unowned.
		Shop.setPurchasableItemsOwnership(items, bought(Shop.BEE_SKU), Shop.ITEMS_DEFAULT_SELECTION_INT);
		assertTrue(items.get(0).getIsOwned());
		assertFalse(items.get(2).getIsOwned());
		assertTrue(items.get(3).getIsOwned());

		// The all-items SKU makes every item owned.
		Shop.setPurchasableItemsOwnership(items, bought(Shop.ALL_ITEMS_SKU), Shop.ITEMS_DEFAULT_SELECTION_INT);
		for (PurchasableItem item : items) {
			assertTrue(item.getName(), item.getIsOwned());
		}
	}

	@Test
	public void savedSelectionIsKeptOnlyWhenInRangeAndOwned() {
		Shop shop = openShop();
		// Each pair is a saved index and the index expected afterwards. 99 is out of range and 2
		// is not owned, so both go back to the default 0, while the owned 1 is kept.
		int[][] savedAndExpected = { { 99, 0 }, { 2, 0 }, { 1, 1 } };
		for (int[] pair : savedAndExpected) {
			prefs.edit().putInt(Shop.ITEMS_SAVED_SELECTION, pair[0]).commit();
			// Result code 0 is the OK response, so the inventory is processed as a successful
			// query.
			shop.onQueryInventoryFinished(new IabResult(0, ""), new Inventory());
			assertEquals("saved " + pair[0], pair[1], prefs.getInt(Shop.ITEMS_SAVED_SELECTION, -1));
		}

		prefs.edit().putInt(Shop.ITEMS_SAVED_SELECTION, 2).commit();
		// Once the butterfly at index 2 is bought, a saved index of 2 is kept.
		shop.onQueryInventoryFinished(new IabResult(0, ""), bought(Shop.BUTTERFLY_SKU));
		assertEquals(2, prefs.getInt(Shop.ITEMS_SAVED_SELECTION, -1));
	}
}
