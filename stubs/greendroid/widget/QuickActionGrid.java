/*
 * Stand-in for GreenDroid's QuickActionGrid (the GreenDroid UI library is served by no registry):
 * the quick actions as a grid, each its icon over its title.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class QuickActionGrid extends QuickActionWidget {
	private static final int COLUMNS = 3;

	public QuickActionGrid(Context context) {
		super(context);
	}

	@Override
	protected View buildContentView() {
		TableLayout grid = new TableLayout(mContext);
		grid.setBackgroundColor(Color.WHITE);
		TableRow row = null;
		for (int i = 0; i < mQuickActions.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new TableRow(mContext);
				grid.addView(row);
			}
			QuickAction action = mQuickActions.get(i);
			TextView view = new TextView(mContext);
			view.setText(action.mTitle);
			view.setTextColor(Color.BLACK);
			view.setGravity(Gravity.CENTER);
			view.setPadding(16, 16, 16, 16);
			view.setCompoundDrawablesWithIntrinsicBounds(null, action.mDrawable, null, null);
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onQuickActionClicked(position);
				}
			});
			row.addView(view);
		}
		return grid;
	}
}
