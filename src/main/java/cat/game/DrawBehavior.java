/*
 * GameActivity calls itemClicked after a catch and itemNotClicked after a tap on the field.
 */
package cat.game;

import android.view.View;

/**
 * What the game does to the item's view when the item is tapped and when a tap misses it.
 */
public interface DrawBehavior {
	void itemClicked(View view);

	void itemNotClicked(View view);
}
