/*
 * Builds the dialog in the constructor and shows it when asked. Both buttons share one listener,
 * which must tell them apart by view id. The caller keeps the DialogBox so that it can call
 * dismissDialog later.
 */
package dialogbox.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A dialog with a title, an image, two texts and two buttons. The buttons' clicks go to the given
 * listener, or to the context when none is given.
 */
public class DialogBox {
	
	private Dialog dialog;

	public DialogBox(Context context, String title, String description, String lowerDescription, String leftBtn,
			String rightBtn, Drawable image, boolean show, View.OnClickListener listener) {
		if (listener == null) {
			// If no listener is given, the context must implement View.OnClickListener, or this
			// cast throws ClassCastException.
			listener = (View.OnClickListener) context;
		}
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle(title);
		((ImageView) dialog.findViewById(R.id.dialogbox_idpicture)).setImageDrawable(image);
		((TextView) dialog.findViewById(R.id.dialogbox_description)).setText(description);
		((TextView) dialog.findViewById(R.id.dialogbox_descriptionLower)).setText(lowerDescription);
		
		// The left button is the "cancel" view and the right one is the "accept" view.
		// MainScreenTest uses the left one as the store button.
		Button cancel = (Button) dialog.findViewById(R.id.btn_confirmdialog_cancel);
		cancel.setText(leftBtn);
		cancel.setOnClickListener(listener);
		Button accept = (Button) dialog.findViewById(R.id.btn_confirmdialog_accept);
		accept.setText(rightBtn);
		accept.setOnClickListener(listener);
		
		// With show set to false, the dialog is built but stays hidden.
		if (show) {
			dialog.show();
		}
	}
	
	public void dismissDialog() {
		dialog.dismiss();
	}
}
