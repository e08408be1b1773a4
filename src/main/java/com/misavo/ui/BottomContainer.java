/*
 * Builds the bottom bar of five buttons and routes each tap to the centre area through the shared
 * CentreContainerManager. The first button shows the handwriting panel handed in by
 * setCentreContainerHandWrite. Buttons two to four create their keyboard, history and collect
 * panels on first tap, give each the same manager, and reuse them after that. The history and
 * collect panels reload their data from the manager after every show. The fifth button opens
 * SettingActivity. Both setters must be called before any of the first four buttons is tapped,
 * because their handlers use these fields directly.
 */
package com.misavo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.misavo.dict.R;
import com.misavo.dict.SettingActivity;

public class BottomContainer extends LinearLayout 
{
	/**
	 * Used to stretch the inflated bar to fill this layout in both directions.
	 */
	private LinearLayout.LayoutParams params = 
		new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	private CentreContainerManager centrecontainermanager;
	private CentreContainerHandWrite centrecontainerhandwrite;
	private CentreContainerKeyboard centrecontainerkeyborad;
	private CentreContainerHistory centrecontainerhistory;
	private CentreContainerCollect centrecontainercollect;
	public BottomContainer(Context context) {
		super(context);
		setupViews();
	}
	public BottomContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}
	public void setCentreContainerHandWrite(CentreContainerHandWrite c)
	{
		centrecontainerhandwrite = c;
	}
	public void setCenterContainerManager(CentreContainerManager c)
	{
		centrecontainermanager = c;
	}
	private void setupViews() 
	{
		// Inflating with a null parent drops the layout parameters from the XML, so they are set
		// by hand on the next lines.
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.bottomcontainer, null);
		v.setBackgroundColor(Color.rgb(0x40, 0x40, 0x40));
		v.setLayoutParams(params);
		addView(v);
		
		findViewById(R.id.bottombutton1).setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The handwriting panel is never created here; this shows whatever instance was
				// passed to the setter.
				centrecontainermanager.showContainer(
						CentreContainerManager.CENTRECONTAINER_HANDWRITE, centrecontainerhandwrite);
			}
			
		});
		findViewById(R.id.bottombutton2).setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The keyboard panel is built on first use and kept, so its state survives
				// switching to other panels and back.
				if(centrecontainerkeyborad == null)
				{
					centrecontainerkeyborad = new CentreContainerKeyboard(getContext());
					centrecontainerkeyborad.setCenterContainerManager(centrecontainermanager);
				}
				centrecontainermanager.showContainer(
						CentreContainerManager.CENTRECONTAINER_KEYBOARD, centrecontainerkeyborad);
			}
			
		});
		findViewById(R.id.bottombutton3).setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(centrecontainerhistory == null)
				{
					centrecontainerhistory = new CentreContainerHistory(getContext());
					centrecontainerhistory.setCentreContainerManager(centrecontainermanager);
				}
				centrecontainermanager.showContainer(
						CentreContainerManager.CENTRECONTAINER_HISTORY, centrecontainerhistory);
				// The list is refreshed after the panel is shown, on every tap, so entries the
				// manager added since the last visit appear.
				centrecontainerhistory.updateView(centrecontainermanager.getHistory());
			}
			
		});
		findViewById(R.id.bottombutton4).setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(centrecontainercollect == null)
				{
					centrecontainercollect = new CentreContainerCollect(getContext());
					centrecontainercollect.setCentreContainerManager(centrecontainermanager);
				}
				centrecontainermanager.showContainer(
						CentreContainerManager.CENTRECONTAINER_COLLECT, centrecontainercollect);
				// Refreshed on every tap for the same reason as the history panel.
				centrecontainercollect.updateView(centrecontainermanager.getCollect());
			}
			
		});
		
		findViewById(R.id.bottombutton5).setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), SettingActivity.class);
				// This extra sets the title shown in the action bar of the settings screen.
				intent.putExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_TITLE",
						"设置");
				getContext().startActivity(intent);
			}
			
		});
		
		
	}
}
