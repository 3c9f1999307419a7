/*
 * Holds a pair of drawable names for the item in play. GameActivity shows the clicked one after a
 * catch and the other one at the start and after a tap on the field.
 */
package cat.game;

/**
 * Holds drawable names, not resource ids, for the item in the game: drawn when it is clicked,
 * and drawn otherwise.
 */
public class GameThumbnail {
	private String clickedDrawable;
	private String notClickedDrawable;
	
	public GameThumbnail (String clickedDrawable, String notClickedDrawable) {
		this.clickedDrawable = clickedDrawable;
		this.notClickedDrawable = notClickedDrawable;
	}
	
	public String getClickedDrawable () {
		return clickedDrawable;
	}
	
	public String getNotClickedDrawable () {
		return notClickedDrawable;
	}
}
