/*
 * A holder whose name GameActivity passes to getResourceId to set the field's background.
 */
package cat.game;

/**
 * Holds the drawable name, not the resource id, of a game background.
 */
public class BackgroundImage {
	private String drawableName;
	
	public BackgroundImage (String drawableName) {
		this.drawableName = drawableName;
	}
	
	public String getDrawableName () {
		return drawableName;
	}
}
