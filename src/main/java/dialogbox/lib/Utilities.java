package dialogbox.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages.
 */
public class Utilities {
	
	/**
	 * Opens the store page of the calling app, where it can be rated.
	 */
	public static void rateMe(Context context) {
		openMarketUrl(context, context.getPackageName());
	}
	
	public static void openMarketUrl(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
