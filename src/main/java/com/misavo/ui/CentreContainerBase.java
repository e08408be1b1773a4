/*
 * A plain FrameLayout subclass that CentreContainerHandWrite extends, giving the centre panels a
 * common type.
 */
package com.misavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CentreContainerBase extends FrameLayout {

	public CentreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CentreContainerBase(Context context)
	{
		super(context);
	}
}
