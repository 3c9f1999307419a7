/*
 * Static flags, so one set of values is shared by every screen in the process until a setter or a
 * direct write to DEVELOPER_STATUS changes it. The list method hands Shop the SKUs that count as
 * bought in developer mode.
 */
package cat.game;

import java.util.ArrayList;

/**
 * Developer flags. MainScreen sets them on each create and Shop reads them when it marks which
 * entries are owned.
 */
public class Development {
	
	public static boolean DEVELOPER_STATUS = false;
	private static boolean fakeBoughtPurchasableItems = false;
	private static boolean consumeItems = false;
	
	public static void setFakeBoughtPurchasableItems (boolean fakeBought) {
		fakeBoughtPurchasableItems = fakeBought;
	}
	
	public static boolean getFakeBoughtPurchasableItemsStatus () {
		return fakeBoughtPurchasableItems;
	}
	
	public static void setConsumeItems (boolean consume) {
		consumeItems = consume;
	}
	
	public static boolean getConsumeItemsStatus () {
		return consumeItems;
	}
	
	/**
	 * The SKUs that developer mode treats as bought. Shop compares them with ==, so these are
	 * Shop's own constants.
	 */
	public static ArrayList<String> getTestBoughtPurchasableItems () {
		// A new list is built on each call, so a caller can change it without affecting later
		// calls.
		ArrayList<String> tempList = new ArrayList<String>();
		tempList.add(Shop.BUY_TEST);
		tempList.add(Shop.BUTTERFLY_SKU);
		tempList.add(Shop.CHEESE_BACKGROUND_SKU);
		return tempList;
	}
}
