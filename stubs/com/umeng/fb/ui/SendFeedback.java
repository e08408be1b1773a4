/*
 * Stand-in for the Umeng feedback SDK's SendFeedback screen (served by no registry). Its server
 * can't be had, so a sent feedback is kept in a local outbox file on the device.
 */
package com.umeng.fb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.fb.R;
import com.umeng.fb.UMFeedbackService;

import java.io.FileOutputStream;
import java.io.IOException;

public class SendFeedback extends Activity {
	public static final String OUTBOX = "umeng_fb_outbox.txt";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.umeng_fb_send_feedback);
		View goBack = findViewById(R.id.umeng_fb_goback);
		if (UMFeedbackService.isGoBackButtonVisible()) {
			goBack.setVisibility(View.VISIBLE);
		}
		goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.umeng_fb_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(((EditText) findViewById(R.id.umeng_fb_content)).getText().toString());
				finish();
			}
		});
	}

	private void send(String content) {
		try (FileOutputStream out = openFileOutput(OUTBOX, MODE_APPEND)) {
			out.write((content + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("feedback outbox unwritable", e);
		}
	}
}
