/*
 * Runs the in-game shop: it shows two lists of purchasable entries, items and backgrounds, and
 * keeps one owned entry of each selected by saving its list position in the "user" preferences.
 * Entries not yet owned start a Google Play in-app billing purchase when tapped. onCreate binds
 * the billing service, builds the lists and adapters, disables both lists and starts IabHelper
 * setup. onIabSetupFinished then queries the inventory, and onQueryInventoryFinished marks owned
 * entries, restores the saved selections and enables the lists. Purchase results come back through
 * onActivityResult to the helper, which calls onIabPurchaseFinished to mark the bought entries
 * owned.
 */
package cat.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.vending.billing.IInAppBillingService;
import com.google.util.IabHelper;
import com.google.util.IabHelper.OnConsumeFinishedListener;
import com.google.util.IabHelper.OnIabPurchaseFinishedListener;
import com.google.util.IabHelper.OnIabSetupFinishedListener;
import com.google.util.IabHelper.QueryInventoryFinishedListener;
import com.google.util.IabResult;
import com.google.util.Inventory;
import com.google.util.Purchase;

import java.util.ArrayList;

/**
 * Implementing the three billing listeners and OnItemClickListener lets the activity itself
 * receive setup completion, inventory results, purchase results and taps on the items list; the
 * backgrounds list uses its own anonymous listener.
 */
public class Shop extends Activity implements OnItemClickListener, OnIabPurchaseFinishedListener, QueryInventoryFinishedListener, OnIabSetupFinishedListener{

	// Debug tag, for logging
	private final String TAG = getClass().getSimpleName();

	/**
	 * Product ID of the billing test purchase; in developer consume mode, setup consumes it before
	 * the real inventory query.
	 */
	static final String BUY_TEST = "android.test.purchased";

	static final String ITEMS_DEFAULT_SELECTION_SKU = "playStoreId_Ball";
	/**
	 * List index of the entry that is always forced to owned and used whenever the saved selection
	 * is missing or invalid.
	 */
	static final int ITEMS_DEFAULT_SELECTION_INT = 0;
	/**
	 * Preference key holding the selected item's position in the list, so changing the order of
	 * getItemsList changes what saved values point to.
	 */
	static final String ITEMS_SAVED_SELECTION = "Selection";

	static final String BACKGROUNDS_DEFAULT_SELECTION_SKU = "playStoreId_Black";
	static final int BACKGROUNDS_DEFAULT_SELECTION_INT = 0;
	/**
	 * Preference key for the selected background's position; the same ordering caveat applies to
	 * getBackgroundList.
	 */
	static final String BACKGROUNDS_SAVED_SELECTION = "BackgroundSelection";

	SharedPreferences myprefs;

	/**
	 * Set when the service connects and cleared on disconnect; onDestroy unbinds only while it is
	 * non-null.
	 */
	IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	protected String mGooglePubkey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	// Adds the hidden programmer item to the items list when set
	public static boolean showProgrammerItem = false;

	int counter = 0;
	ArrayList<PurchasableItem> itemsList;
	ArrayList<PurchasableItem> backgroundList;
	ExtendedAdapter itemsAdapter;
	ExtendedAdapter backgroundsAdapter;
	ListView itemsListView;
	ListView backgroundsListView;

	// In App Billing item SKUs

	static final String ALL_ITEMS_SKU = "cat.item.getthemall";

	/**
	 * Each SKU below matches an entry's play store ID; a purchase is applied to every entry whose
	 * ID equals its SKU, and an ALL_ITEMS_SKU purchase marks every entry in both lists owned.
	 */
	static final String BUTTERFLY_SKU = "cat.item.butterfly";
	static final String BEE_SKU = "cat.item.bee";
	static final String FLOWER_SKU = "cat.item.flower";
	static final String WORM_SKU = "cat.item.worm";
	static final String PENGUIN_SKU = "cat.item.penguin";
	static final String BAT_SKU = "cat.item.bat";
	static final String CRAB_SKU = "cat.item.crab";
	static final String FISH_SKU = "cat.item.fish";
	static final String GREENBALL_SKU = "cat.item.greenball";
	static final String WHITE_BALL_SKU = "cat.item.whiteball";
	static final String MOUSE_SKU = "cat.item.mouse";

	static final String CHEESE_BACKGROUND_SKU = "cat.background.cheese";
	static final String CLOUDS_BACKGROUND_SKU = "cat.background.clouds";
	static final String CAVE_BACKGROUND_SKU = "cat.background.cave";
	static final String UNDERWATER_BACKGROUND_SKU = "cat.background.underwater";
	static final String SAHARA_BACKGROUND_SKU = "cat.background.sahara";
	static final String GREENHILLS_BACKGROUND_SKU = "cat.background.greenhills";
	static final String SAND_UMBRELLA_BACKGROUND_SKU = "cat.background.sandumbrella";
	static final String SOCCER_BACKGROUND_SKU = "cat.background.soccer";
	static final String ALTOCUMULUS_BACKGROUND_SKU = "cat.background.altocumulus";
	static final String TULIPA_BACKGROUND_SKU = "cat.background.tulipa";
	static final String TREE_BACKGROUND_SKU = "cat.background.tree";

	IabHelper mHelper;

	/**
	 * Set to true only when billing setup succeeds.
	 */
	private boolean mHelperSetup = false;
	
	Handler handler = new Handler();

	/**
	 * Stays visible until the inventory query completes, which is also when the lists are enabled.
	 */
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

		myprefs = getSharedPreferences("user", MODE_PRIVATE);

		// setting up ServiceConnection
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// A disconnected service leaves mService null, so onDestroy will not try to unbind
				// it.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Wraps the binder for the bind request made just below, to the billing service in
				// the Play Store package.
				mService = IInAppBillingService.Stub.asInterface(service);
			}
		};
		// binding service
		bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);
		
		Log.d(TAG, mServiceConn.toString());

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		itemsListView = (ListView) findViewById(R.id.listViewPurchasableItems);
		backgroundsListView = (ListView) findViewById(R.id.listViewPurchasableItemsTest);

		// The adapters wrap these exact list objects, so later in-place ownership and selection
		// changes show up after notifyDataSetChanged without new adapters.
		backgroundList = getBackgroundList(this);
		itemsList = getItemsList(this);

		backgroundsAdapter = new ExtendedAdapter(this, backgroundList);
		itemsAdapter = new ExtendedAdapter(this, itemsList);

		itemsListView.setAdapter(itemsAdapter);
		backgroundsListView.setAdapter(backgroundsAdapter);

		itemsListView.setOnItemClickListener(this);
		backgroundsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Clears the helper's busy flag so a new purchase flow is not refused because an
				// earlier async operation never signalled its end.
				if (mHelper != null) mHelper.flagEndAsync();

				// Tapping an owned background makes it the only selected one: every flag is
				// cleared, the tapped one set, and its position saved; tapping an unowned one
				// starts a purchase instead.
				if (backgroundList.get(position).getIsOwned() == true) {

					for (PurchasableItem item : backgroundList) {
						item.setIsSelected(false);
					}

					backgroundList.get(position).setIsSelected(true);
					backgroundsAdapter.notifyDataSetChanged();
					myprefs.edit().putInt(BACKGROUNDS_SAVED_SELECTION, position).commit();

				} else {
					// Request code 124 is the one onActivityResult hands to the helper, which then
					// reports to onIabPurchaseFinished.
					mHelper.launchPurchaseFlow(Shop.this, backgroundList.get(position).getPlayStoreId(), 124, Shop.this);

				}

			}
		});

		// Both lists stay disabled until ownership is known from the inventory query, so a tap
		// cannot select an unowned entry or buy an owned one.
		itemsListView.setEnabled(false);
		backgroundsListView.setEnabled(false);

		// Setup is asynchronous; its result arrives in onIabSetupFinished, which starts the
		// inventory query.
		mHelper = new IabHelper(this, mGooglePubkey);
		mHelper.startSetup(this);

		Button getThemAll = (Button) findViewById(R.id.button1);
		getThemAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mHelper != null) mHelper.flagEndAsync();
				
				// This button always buys ALL_ITEMS_SKU, which unlocks every entry in both lists.
				mHelper.launchPurchaseFlow(Shop.this, ALL_ITEMS_SKU, 124, Shop.this);

			}

		});

	}


	/**
	 * Builds a new background list on each call; list order defines the saved indexes. Black,
	 * Green, Pink, Dark Pink and b8 are created owned; the SKU-based entries start unowned until
	 * inventory or a purchase marks them. Sixteen entries in all, with Black at index 0 as the
	 * default.
	 */
	public static ArrayList<PurchasableItem> getBackgroundList(Context context) {

		ArrayList<PurchasableItem> tempList = new ArrayList<PurchasableItem>();

		Background tempBackground = new Background("Black", "Simple and easy background", "playStoreId_Black", context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_black", "background_black_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_black"));
		tempBackground.setIsOwned(true);
		tempList.add(tempBackground);

		tempBackground = new Background("Green", "Maybe your cat will prefer Green", "playStoreId_Green", context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_green", "background_green_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_green"));
		tempBackground.setIsOwned(true);
		tempList.add(tempBackground);

		tempBackground = new Background("Pink", "For your female cat companion.", "playStoreId_Pink", context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_pink", "background_pink_owned"));
		tempBackground.setIsOwned(true);
		tempBackground.setBackgroundImage(new BackgroundImage("background_pink"));
		tempList.add(tempBackground);

		// From here through Tree the entries use real SKU constants and are created unowned.
		tempBackground = new Background("Cheese", "Cheesy background. Perfect for criters", CHEESE_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_cheese_locked", "background_cheese_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_cheese"));
		tempList.add(tempBackground);

		tempBackground = new Background("Clouds", "Beautiful clounds", CLOUDS_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_clouds_locked", "background_clouds_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_clouds"));
		tempList.add(tempBackground);

		tempBackground = new Background("Cave", "Dark and moisty cave", CAVE_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_cave_locked", "background_cave_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_cave"));
		tempList.add(tempBackground);

		tempBackground = new Background("Underwater", "See if your cat likes to go for a dive", UNDERWATER_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b9_locked", "background_b9_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b9"));
		tempList.add(tempBackground);

		tempBackground = new Background("Sahara", "Can your cat survive the arid wasteland?", SAHARA_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b10_locked", "background_b10_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b10"));
		tempList.add(tempBackground);

		tempBackground = new Background("Green Hills", "Animals love the great outdoors", GREENHILLS_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b11_locked", "background_b11_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b11"));
		tempList.add(tempBackground);

		tempBackground = new Background("Sand Umbrella", "Is your cat freaky?", SAND_UMBRELLA_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b12_locked", "background_b12_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b12"));
		tempList.add(tempBackground);

		tempBackground = new Background("Soccer", "Physical activity for you fat cat", SOCCER_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b13_locked", "background_b13_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b13"));
		tempList.add(tempBackground);

		tempBackground = new Background("Altocumulus castellanus", "A nice view of the sky", ALTOCUMULUS_BACKGROUND_SKU, context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b14_locked", "background_b14_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b14"));
		tempList.add(tempBackground);

		tempBackground = new Background("Tulipa", "The greatest collection of tulips on an\n android device", TULIPA_BACKGROUND_SKU,
				context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b15_locked", "background_b15_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b15"));
		tempList.add(tempBackground);

		tempBackground = new Background("Tree & Bird houses", "Get your Felis catus hungry with a view\n of a lifetime", TREE_BACKGROUND_SKU,
				context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b16_locked", "background_b16_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b16"));
		tempList.add(tempBackground);

		// These two free entries come after the paid ones, so their saved positions are 14 and 15.
		tempBackground = new Background("Dark Pink", "For your female cat companion 2 :)", "playStoreId_b7", context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b7", "background_b7_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b7"));
		tempBackground.setIsOwned(true);
		tempList.add(tempBackground);

		tempBackground = new Background("b8", "For your female cat companion 2 :)", "playStoreId_b8", context);
		tempBackground.setShopThumbnail(new ShopThumbnail("background_b8", "background_b8_owned"));
		tempBackground.setBackgroundImage(new BackgroundImage("background_b8"));
		tempBackground.setIsOwned(true);
		tempList.add(tempBackground);

		return tempList;

	}

	/**
	 * Builds a new item list on each call, with Ball at index 0 as the default; Ball and Mouse are
	 * created owned and the rest start unowned until inventory or a purchase marks them.
	 */
	public static ArrayList<PurchasableItem> getItemsList(Context context) {
		ArrayList<PurchasableItem> tempList = new ArrayList<PurchasableItem>();

		Item tempItem = new Item("Ball", "Let your cat have crazy fun with this ball", "playStoreId_Ball", context);
		tempItem.setShopThumbnail(new ShopThumbnail("ballselected", "ball"));
		tempItem.setGameThumbnail(new GameThumbnail("ballselected", "ball"));
		tempItem.setDrawBehavior(new NoAnimation());
		tempItem.setIsOwned(true);
		tempItem.setSoundName("sound_ball");
		tempList.add(tempItem);

		tempItem = new Item("Mouse", "A very tasty mouse for your cat", "123", context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_mouse_locked", "item_mouse_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_mouse_xml_2", "animation_mouse_xml_1"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setIsOwned(true);
		tempItem.setSoundName("sound_mouse");
		tempList.add(tempItem);

		tempItem = new Item("Butterfly", "Butterfly will fly, high into the sky", BUTTERFLY_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_butterfly_locked", "item_butterfly_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_butterfly_xml_1", "animation_butterfly_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_butterfly_1");
		tempList.add(tempItem);

		tempItem = new Item("Bee", "Die Kleine Biene Maya ", BEE_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_bee_locked", "item_bee_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_bee_xml_1", "animation_bee_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_bee");
		tempList.add(tempItem);

		tempItem = new Item("Flower", "Let us dance in the sun, wearing wild flowers\nin our hair...", FLOWER_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_flower_locked", "item_flower_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_flower_xml_1", "animation_flower_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_flower");
		tempList.add(tempItem);

		tempItem = new Item("Worm", "Crazy fast rocket worm", WORM_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_worm_locked", "item_worm_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_worm_xml_1", "animation_worm_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_snake");
		tempList.add(tempItem);

		tempItem = new Item("Penguin", "penguins march from one iceberg to another", PENGUIN_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_penguin_locked_2", "item_penguin_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_penguin_xml_2", "animation_penguin_xml_1"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_penguin");
		tempList.add(tempItem);

		tempItem = new Item("Bat", "Everybody hates him, why should you?", BAT_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_bat_locked", "item_bat_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_bat_xml_1", "animation_bat_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_bat");
		tempList.add(tempItem);

		tempItem = new Item("Crab", "It is a dangerous beast?", CRAB_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_crab_locked", "item_crab_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_crab_xml_1", "animation_crab_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_crab");
		tempList.add(tempItem);

		tempItem = new Item("Fish", "Swims in the sea?", FISH_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_fish_locked", "item_fish_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_fish_xml_1", "animation_fish_xml_2"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_fish");
		tempList.add(tempItem);

		tempItem = new Item("Green Ball", "Beautiful green ball?", GREENBALL_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_green_ball_locked", "item_green_ball_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_green_ball_xml_2", "animation_green_ball_xml_1"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_green_ball");
		tempList.add(tempItem);

		tempItem = new Item("White Ball", "Beautiful white ball?", WHITE_BALL_SKU, context);
		tempItem.setShopThumbnail(new ShopThumbnail("item_white_ball_locked", "item_white_ball_owned"));
		tempItem.setGameThumbnail(new GameThumbnail("animation_white_ball_xml_2", "animation_white_ball_xml_1"));
		tempItem.setDrawBehavior(new AnimationAlways());
		tempItem.setSoundName("sound_white_ball");
		tempList.add(tempItem);

		// The programmer item is appended last, so its saved index is only in range while this
		// flag stays set; otherwise getSelectedIndex falls back to the default.
		if (showProgrammerItem == true) {
			addProgrammerItem(tempList, context);
		}

		return tempList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.shop, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items-list counterpart of the background click handler: an owned entry becomes the
		// single selection and its position is saved, an unowned one starts a purchase.
		if (mHelper != null) mHelper.flagEndAsync();
		if (itemsList.get(position).getIsOwned() == true) {

			for (PurchasableItem item : itemsList) {
				item.setIsSelected(false);
			}
			itemsList.get(position).setIsSelected(true);
			itemsAdapter.notifyDataSetChanged();
			myprefs.edit().putInt(ITEMS_SAVED_SELECTION, position).commit();

		} else {
			mHelper.launchPurchaseFlow(Shop.this, itemsList.get(position).getPlayStoreId(), 124, Shop.this);
		}

	}

	@Override
	public void onDestroy() {
		// Only the adapters and service binding are released here; the lists are not touched.
		super.onDestroy();

		backgroundsAdapter = null;
		itemsAdapter = null;
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The helper returns true only for results of its own purchase flow; anything else goes to
		// the normal Activity handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		Log.d(TAG, "checking ownership");

		if (result.isFailure()) {
			int resultCode = result.getResponse();
			switch (resultCode) {
			// These two response codes each get a fixed message; any other failure appends the
			// helper's message text.
			case -1008:
				complain("Sorry transaction was cancaled");
				break;
			case -1005:
				complain("Sorry transaction was canceled");
				break;
			default:
				complain("Sorry transaction was canceled" + result.getMessage());
				break;
			}

			return;
		}

		for (PurchasableItem tempItem : itemsList) {
			if (info.getSku().equals(tempItem.getPlayStoreId()) || info.getSku().equals(ALL_ITEMS_SKU)) {
				tempItem.setIsOwned(true);
			}
		}

		for (PurchasableItem tempItem : backgroundList) {
			if (info.getSku().equals(tempItem.getPlayStoreId()) || info.getSku().equals(ALL_ITEMS_SKU)) {
				tempItem.setIsOwned(true);
			}
		}
		itemsAdapter.notifyDataSetChanged();
		backgroundsAdapter.notifyDataSetChanged();

		alert("Congratulation, you just made your cat happy :)");
		onResume();

	}

	/**
	 * Ownership is only ever set to true from the inventory, except the developer branch that can
	 * clear the test product. After the loop the default index is forced owned, so an empty list,
	 * or a default index past its end, throws here. The same list object is returned, so callers
	 * that reassign their field keep sharing the adapter's list.
	 */
	public static ArrayList<PurchasableItem> setPurchasableItemsOwnership(ArrayList<PurchasableItem> purchasableItemList, Inventory inventory,
			int defaultSelection) {

		
		for (PurchasableItem tempItem : purchasableItemList) {

			if (inventory.hasPurchase(tempItem.getPlayStoreId()) || inventory.hasPurchase(ALL_ITEMS_SKU)) {
				tempItem.setIsOwned(true);
			}

			// Developer switches in Development adjust the result: one can clear ownership of the
			// test product entry, the other marks the IDs from its test-bought list as owned.
			if (Development.DEVELOPER_STATUS) {

				if (Development.getConsumeItemsStatus() == true) {
					if (tempItem.getPlayStoreId() == BUY_TEST) {
						tempItem.setIsOwned(false);
					}
				}

				if (Development.getFakeBoughtPurchasableItemsStatus() == true) {
					ArrayList<String> tempList = Development.getTestBoughtPurchasableItems();
					if (tempList != null) {
						for (String tempString : tempList) {
							if (tempItem.getPlayStoreId() == tempString) {
								tempItem.setIsOwned(true);

							}
						}
					}
				}

			}
		}

		// The default entry is always available
		purchasableItemList.get(defaultSelection).setIsOwned(true);
		
		return purchasableItemList;
	}

	private int getSelectedIndex(ArrayList<PurchasableItem> purchasableItemList, Inventory inventory, String saveKey, int defaultSelection) {
		// -1 means no saved value yet. A saved position past the end or on an unowned entry falls
		// back to the default; for example, backgrounds saved as 3 (Cheese) while Cheese is
		// unowned gives 0, and a saved 20 with sixteen backgrounds also gives 0.
		int selectedIndex = myprefs.getInt(saveKey, -1);
		
		if (selectedIndex == -1 || selectedIndex >= purchasableItemList.size()) {
			selectedIndex = defaultSelection;
		} else {
			if (purchasableItemList.get(selectedIndex).getIsOwned() == false) {
				selectedIndex = defaultSelection;
			} else {
				selectedIndex = myprefs.getInt(saveKey, -1);
			}
		}

		return selectedIndex;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {

		itemsList = setPurchasableItemsOwnership(itemsList, inv, ITEMS_DEFAULT_SELECTION_INT);
		backgroundList = setPurchasableItemsOwnership(backgroundList, inv, BACKGROUNDS_DEFAULT_SELECTION_INT);

		int selectedItem = getSelectedIndex(itemsList, inv, ITEMS_SAVED_SELECTION, ITEMS_DEFAULT_SELECTION_INT);
		int selectedBackground = getSelectedIndex(backgroundList, inv, BACKGROUNDS_SAVED_SELECTION, BACKGROUNDS_DEFAULT_SELECTION_INT);

		// Writing the checked indexes back replaces any out-of-range or unowned saved value, so
		// the game side reads a valid position.
		myprefs.edit().putInt(ITEMS_SAVED_SELECTION, selectedItem).commit();
		myprefs.edit().putInt(BACKGROUNDS_SAVED_SELECTION, selectedBackground).commit();
		itemsList.get(selectedItem).setIsSelected(true);
		backgroundList.get(selectedBackground).setIsSelected(true);

		itemsAdapter.notifyDataSetChanged();
		backgroundsAdapter.notifyDataSetChanged();

		itemsListView.setEnabled(true);
		backgroundsListView.setEnabled(true);
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setEnabled(false);
		
		// The cast requires the progress bar's parent to be a LinearLayout; otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)progressBar.getLayoutParams();
		params.weight = 100f;
		progressBar.setLayoutParams(params);

		  
	}

	void complain(String message) {
		// Every failure message is shown through the same dialog with this fixed prefix.
		alert("Error purchasing " + message);
	}

	void alert(String message) {
		Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener on the neutral button means OK only dismisses the dialog.
		bld.setNeutralButton("OK", null);

		bld.create().show();

	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			Log.d(TAG, "Problem setting up In-app Billing: " + result);
		} else {
			mHelperSetup = true;
			Log.d(TAG, "Success: " + result);

			// In developer consume mode the inventory is read once to find the test purchase; it
			// is consumed if present, and in either case a second query goes to this activity so
			// ownership reflects the consumption.
			if (Development.DEVELOPER_STATUS && Development.getConsumeItemsStatus()) {

				mHelper.queryInventoryAsync(false, new QueryInventoryFinishedListener() {

					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						Purchase tempPurchase = inv.getPurchase(BUY_TEST);
						if (tempPurchase != null) {
							mHelper.consumeAsync(inv.getPurchase(BUY_TEST), new OnConsumeFinishedListener() {
								public void onConsumeFinished(Purchase purchase, IabResult result) {
									mHelper.queryInventoryAsync(false, Shop.this);

								}
							});
						}else{
							mHelper.queryInventoryAsync(false, Shop.this);
						}

					}
				});

			} else {
				mHelper.queryInventoryAsync(false, this);
			}

		}
	}

	/**
	 * Appends a free, owned entry at the end of the list it is given.
	 */
	private static void addProgrammerItem(ArrayList<PurchasableItem> tempList, Context context) {
		Item tempItem;
		tempItem = new Item("Programer", "The one who made this world", "playStoreId_Android", context);
		tempItem.setShopThumbnail(new ShopThumbnail("android", "android"));
		tempItem.setGameThumbnail(new GameThumbnail("android", "android"));
		tempItem.setDrawBehavior(new NoAnimation());
		tempItem.setSoundName("sound_ball");
		tempItem.setIsOwned(true);
		tempList.add(tempItem);

	}
}
