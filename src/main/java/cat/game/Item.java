/*
 * A shop entry that carries what GameActivity needs to play it: images through getGameThumbnail,
 * the reaction to a tap through getDrawBehavior, and a sound name that is passed to
 * getSoundResourceId.
 */
package cat.game;

import android.content.Context;

/**
 * A shop entry that the cat chases in the game: its drawables, what happens to its view on a tap,
 * and the name of the raw sound played when it is caught.
 */
public class Item extends PurchasableItem {
	
	/**
	 * All three fields stay null until their setters run. GameActivity uses each one without a
	 * null check, so an Item that can be selected for play needs all three.
	 */
	private GameThumbnail gameThumbnail;
	private DrawBehavior drawBehavior;
	private String soundName;

	public Item (String name, String description, String playStoreId, Context context) {
		super(name, description, playStoreId, context);
	}
	
	public void setGameThumbnail (GameThumbnail gameThumbnail) {
		this.gameThumbnail = gameThumbnail;
	}
	
	public GameThumbnail getGameThumbnail () {
		return gameThumbnail;
	}
	
	public void setDrawBehavior (DrawBehavior drawBehavior) {
		this.drawBehavior = drawBehavior;
	}
	
	public DrawBehavior getDrawBehavior () {
		return drawBehavior;
	}
	
	public void setSoundName (String soundName) {
		this.soundName = soundName;
	}
	
	public String getSoundName () {
		return soundName;
	}
}
