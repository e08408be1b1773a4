/*
 * Stand-in for GreenDroid's ActionBarItem (the GreenDroid UI library is served by no registry):
 * one button of GDActivity's bar.
 */
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import greendroid.R;

public class ActionBarItem {
	public enum Type {
		Edit
	}

	private final View itemView;

	/**
	 * The type is ignored and the edit icon is always used, unlike GreenDroid, which picks the
	 * icon by type.
	 */
	public ActionBarItem(Context context, Type type) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(R.drawable.gd_action_bar_edit);
		itemView = button;
	}

	public View getItemView() {
		return itemView;
	}
}
