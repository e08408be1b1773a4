/*
 * Stand-in for GreenDroid's QuickAction (the GreenDroid UI library is served by no registry):
 * one action of a QuickActionWidget, an icon and a title.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickAction {
	final Drawable mDrawable;
	final CharSequence mTitle;

	public QuickAction(Context ctx, Drawable d, int titleId) {
		mDrawable = d;
		mTitle = ctx.getText(titleId);
	}
}
