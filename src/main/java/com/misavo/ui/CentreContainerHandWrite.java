/*
 * A centre panel that fills itself with the pickkanji layout, inflated in the same way from either
 * constructor.
 */
package com.misavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.misavo.dict.R;

public class CentreContainerHandWrite extends CentreContainerBase
{
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	public CentreContainerHandWrite(Context context) {
		super(context);
		setupViews();
	}
	public CentreContainerHandWrite(Context context,AttributeSet attrs) {
		super(context,attrs);
		setupViews();
	}
	private void setupViews() {
		// With a null parent the XML layout parameters are lost, so the full-size params are
		// applied before the view is added.
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.pickkanji, null);
		v.setLayoutParams(params);
		addView(v);
	}
}
