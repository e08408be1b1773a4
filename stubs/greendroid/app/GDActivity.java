/*
 * Stand-in for GreenDroid's GDActivity (the GreenDroid UI library is served by no registry):
 * an Activity with a bar on top, holding the title and the items, and the page under it.
 */
package greendroid.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.widget.ActionBarItem;

public class GDActivity extends Activity {
	private static final String GD_ACTION_BAR_TITLE = "greendroid.app.ActionBarActivity.GD_ACTION_BAR_TITLE";
	private LinearLayout actionBar;
	private FrameLayout content;
	private int itemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new LinearLayout(this);
		actionBar.setBackgroundColor(Color.rgb(0x40, 0x40, 0x40));
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(GD_ACTION_BAR_TITLE));
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		actionBar.addView(title, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(actionBar);
		content = new FrameLayout(this);
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public void setActionBarContentView(int resID) {
		getLayoutInflater().inflate(resID, content);
	}

	public ActionBarItem addActionBarItem(ActionBarItem.Type type) {
		final ActionBarItem item = new ActionBarItem(this, type);
		final int position = itemCount++;
		item.getItemView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onHandleActionBarItemClick(item, position);
			}
		});
		actionBar.addView(item.getItemView());
		return item;
	}

	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}
}
