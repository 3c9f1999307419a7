/*
 * Pairs the two drawable names used for a shop item, one for when it is not owned and one for when
 * it is owned.
 */
package cat.game;

public class ShopThumbnail {
	private String notOwnedDrawable;
	private String ownedDrawable;
	
	public ShopThumbnail (String notOwnedDrawable, String ownedDrawable) {
		this.notOwnedDrawable = notOwnedDrawable;
		this.ownedDrawable = ownedDrawable;
	}
	
	public String getNotOwnedDrawable () {
		return notOwnedDrawable;
	}
	
	public String getOwnedDrawable () {
		return ownedDrawable;
	}
}
