/*
 * Base class for shop items that holds a name, a description, a store id and a Context used to
 * look up drawable and raw resources by name. Ownership gates selection: setIsSelected keeps true
 * only for an owned item, so setIsOwned must be called before selecting. The thumbnail is not set
 * by the constructor and is attached later through setShopThumbnail.
 */
package cat.game;

import android.content.Context;

public abstract class PurchasableItem {
	
	private String name;
	private String playStoreId;
	private String description;
	private boolean isOwned;
	/**
	 * Starts false, and isOwned starts false by field default, so a new item is neither owned nor
	 * selected.
	 */
	private boolean isSelected = false;
	protected ShopThumbnail shopThumbnail;
	protected Context context;

	public PurchasableItem (String name, String description, String playStoreId, Context context) {
		this.name = name;
		this.playStoreId = playStoreId;
		this.description = description;
		this.context = context;
	}
	
	/**
	 * Looks the name up among the app package's drawable resources; getIdentifier returns 0 when
	 * no such resource exists.
	 */
	public int getResourceId(String drawableName) {
        return context.getResources().getIdentifier(
        		drawableName, "drawable", context.getApplicationContext().getPackageName());
	}
	
	/**
	 * Same lookup as getResourceId, but among raw resources.
	 */
	public int getSoundResourceId(String soundName) {
        return context.getResources().getIdentifier(
        		soundName, "raw", context.getApplicationContext().getPackageName());
	}
	
	protected void setShopThumbnail (ShopThumbnail shopThumbnail){
		this.shopThumbnail = shopThumbnail;
	}
	
	// Only an owned item can be selected
	public void setIsSelected (boolean isSelected) {
		if (!isOwned) {
			this.isSelected = false;
		}
		else {
			this.isSelected = isSelected;
		}
	}
	
	public boolean getIsSelected () {
		return isSelected;
	}
	
	
	public String getName () {
		return name;
	}
	
	public String getPlayStoreId () {
		return playStoreId;
	}
	
	public String getDescription () {
		return description;
	}
	
	public ShopThumbnail getShopThumbnail () {
		return shopThumbnail;
	}
	
	public Context getContext(){
		return context;
	}
	
	/**
	 * Leaves isSelected untouched, so an item marked unowned after it was selected stays selected.
	 */
	public void setIsOwned(boolean isOwned) {
		this.isOwned = isOwned;
	}
	
	public boolean getIsOwned(){
		return isOwned;
	}
}
