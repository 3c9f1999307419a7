/*
 * Callback interface that receives a downloaded Bitmap through onImageDownloaded.
 */
package cat.game;

import android.graphics.Bitmap;

public interface OnImageDownloadListener {
	void onImageDownloaded(Bitmap icon);
}
