/*
 * Inflates preference_layout. GameActivity parses the size and speed values saved there as
 * integers when a game starts.
 */
package cat.game;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The game's settings, the item's speed and size, kept in the default shared preferences.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_layout);
	}
}
