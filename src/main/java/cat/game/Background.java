/*
 * Adds a background image to a PurchasableItem; GameActivity reads the image's drawable name and
 * turns it into the playing field's background.
 */
package cat.game;

import android.content.Context;

/**
 * A shop entry that the game draws behind the item.
 */
public class Background extends PurchasableItem {
	
	/**
	 * This stays null until setBackgroundImage runs, and GameActivity dereferences it without a
	 * check, so every Background that can be selected needs one.
	 */
	private BackgroundImage backgroundImage;

	public Background (String name, String description, String playStoreId, Context context) {
		super(name, description, playStoreId, context);
	}
	
	public void setBackgroundImage (BackgroundImage backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	public BackgroundImage getBackgroundImage () {
		return backgroundImage;
	}
}
