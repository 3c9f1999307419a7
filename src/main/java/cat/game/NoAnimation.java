/*
 * Implements DrawBehavior with both click callbacks left as no-ops.
 */
package cat.game;

import android.view.View;

public class NoAnimation implements DrawBehavior {

	@Override
	public void itemClicked(View view) {
	}

	@Override
	public void itemNotClicked(View view) {
	}
}
