/*
 * Shows the help layout with one button; the button closes the page, first starting MainActivity
 * when the starting intent named it as the next activity.
 */
package com.misavo.dict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The help page. On the first start it leads on to the activity named by NEXTACTIVITY; opened
 * from the settings it just closes.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		findViewById(R.id.helpbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any other value, or no extra at all, only closes the page and returns to
				// whatever opened it.
				if ("MainActivity".equals(getIntent().getStringExtra("NEXTACTIVITY"))) {
					startActivity(new Intent(HelpActivity.this, MainActivity.class));
				}
				finish();
			}
		});
	}
}
