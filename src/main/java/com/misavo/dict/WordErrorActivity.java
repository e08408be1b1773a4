/*
 * Feedback screen that pre-fills the content field with the "TopSearchText" word in quotes and an
 * error prompt, with the cursor at the end.
 */
package com.misavo.dict;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.umeng.fb.ui.SendFeedback;

public class WordErrorActivity extends SendFeedback {
	private EditText et;

	@Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        et = (EditText) findViewById(R.id.umeng_fb_content);
        Intent intent = getIntent();
        // A missing extra is concatenated as the text "null".
        et.setText("\"" + intent.getStringExtra("TopSearchText") + "\""+"这个单词有错误：");
        //插入控制在句尾 
        CharSequence text = et.getText(); 
        et.setSelection(text.length());
    }
}
