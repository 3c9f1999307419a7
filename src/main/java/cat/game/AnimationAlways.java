/*
 * A DrawBehavior that starts the frame animation on both tap outcomes. The view it gets must be an
 * ImageView holding an AnimationDrawable.
 */
package cat.game;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Starts the frame animation that the item's view shows, on a click and on a missed click.
 */
public class AnimationAlways implements DrawBehavior {

	@Override
	public void itemClicked(View view) {
		startAnimation(view);
	}

	@Override
	public void itemNotClicked(View view) {
		startAnimation(view);
	}

	/**
	 * If the view is not an ImageView, or its drawable is a plain image rather than an
	 * AnimationDrawable, this cast throws ClassCastException.
	 */
	private void startAnimation(View view) {
		((AnimationDrawable) ((ImageView) view).getDrawable()).start();
	}
}
