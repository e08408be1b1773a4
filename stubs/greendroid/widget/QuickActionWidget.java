/*
 * Stand-in for GreenDroid's QuickActionWidget (the GreenDroid UI library is served by no
 * registry): a popup of quick actions shown by an anchor view.
 */
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickActionWidget extends PopupWindow {
	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	protected final Context mContext;
	protected final List<QuickAction> mQuickActions = new ArrayList<QuickAction>();
	private OnQuickActionClickListener mListener;

	public QuickActionWidget(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void addQuickAction(QuickAction action) {
		mQuickActions.add(action);
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mListener = listener;
	}

	/** Closes the popup and tells the listener which action was tapped. */
	protected void onQuickActionClicked(int position) {
		dismiss();
		if (mListener != null) {
			mListener.onQuickActionClicked(this, position);
		}
	}

	protected abstract View buildContentView();

	public void show(View anchor) {
		setContentView(buildContentView());
		showAsDropDown(anchor);
	}
}
