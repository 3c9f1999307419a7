/*
 * A screen built only from the activity_about layout, with no state or handlers of its own.
 */
package cat.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to play.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
