/*
 * Shows the settings layout inside its base activity's action bar frame; the help entry opens
 * HelpActivity without a NEXTACTIVITY extra, so the help button there only closes it.
 */
package com.misavo.dict;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import greendroid.app.GDActivity;

/**
 * The settings screen, opened by the fifth tab.
 */
public class SettingActivity extends GDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.setting);
		findViewById(R.id.settinghelp).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, HelpActivity.class));
			}
		});
	}
}
