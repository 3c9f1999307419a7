/*
 * Builds each shop row from a PurchasableItem and reuses recycled rows. Two flags on each entry
 * pick what the row shows: getIsOwned picks the thumbnail, and getIsSelected picks the row
 * background.
 */
package cat.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows shop entries in rows: name, description, the owned or not-owned thumbnail, and a
 * background that marks the selected entry.
 */
public class ExtendedAdapter extends ArrayAdapter<PurchasableItem> {

	public ExtendedAdapter(Context context, ArrayList<PurchasableItem> purchasableItems) {
		super(context, R.layout.row, purchasableItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every field is set again below, so nothing from the
		// row's previous entry stays visible.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.row, parent, false);
		}
		PurchasableItem item = getItem(position);
		// Thumbnails hold drawable names, so getResourceId turns the chosen name into an id. For
		// example, ShopTest expects the unowned butterfly row to show item_butterfly_locked.
		ShopThumbnail thumbnail = item.getShopThumbnail();

		((TextView) row.findViewById(R.id.itemNameField)).setText(item.getName());
		((TextView) row.findViewById(R.id.descriptionField)).setText(item.getDescription());
		((ImageView) row.findViewById(R.id.imageField)).setImageResource(item.getResourceId(
				item.getIsOwned() ? thumbnail.getOwnedDrawable() : thumbnail.getNotOwnedDrawable()));
		// Both branches set a background, which a recycled row that was selected before needs.
		row.findViewById(R.id.rowBackground).setBackgroundResource(
				item.getIsSelected() ? R.drawable.row_background_selected : R.drawable.row_background_not_selected);
		return row;
	}
}
