/*
 * Shows the default white centre panel by inflating the centrecontainer1 layout. It fills the
 * three daily-kanji text views with online config values that MobclickAgent returns for the keys
 * EveryDayKanji1, EveryDayKanji2 and EveryDayKanjiTitle.
 */
package com.misavo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.misavo.dict.R;

public class CentreContainer extends FrameLayout {
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	private View v;
	

	public CentreContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.WHITE);
		setupViews();
	}

	public CentreContainer(Context context) {
		super(context);

		setBackgroundColor(Color.WHITE);
		setupViews();
	}

	private void setupViews() {
		// Inflated with a null parent, so the full-size params are applied explicitly before the
		// view is added.
		v = LayoutInflater.from(getContext()).inflate(
				R.layout.centrecontainer1, null);
		v.setLayoutParams(params);
		addView(v);
		TextView everydaykanji1 = (TextView) v.findViewById(R.id.everydaykanji1);
		TextView everydaykanji2 = (TextView) v.findViewById(R.id.everydaykanji2);
		TextView everydaykanjititle = (TextView) v.findViewById(R.id.everydaykanjititle);
		// The text comes from remote configuration, so it can change without a new build of the
		// app.
		everydaykanji1.setText(MobclickAgent.getConfigParams(getContext(), "EveryDayKanji1"));
		everydaykanji2.setText(MobclickAgent.getConfigParams(getContext(), "EveryDayKanji2"));
		everydaykanjititle.setText(MobclickAgent.getConfigParams(getContext(), "EveryDayKanjiTitle"));
	}
	/**
	 * Gives callers the inflated layout itself rather than this frame that wraps it.
	 */
	public View getViewV()
	{
		return v;
	}
}
