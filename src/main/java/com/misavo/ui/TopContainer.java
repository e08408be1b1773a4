/*
 * Builds the blue top bar with a search box, a search button and a voice button. Pressing search
 * or the keyboard action on an empty box shows a toast. Otherwise the query is sent to
 * SearchResultActivity, recorded in the history and cleared. The voice button launches speech
 * recognition for Japanese and offers an install dialog if the launch throws. The public setupView
 * uses the manager at once, so it must run after setCenterContainerManager.
 */
package com.misavo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.misavo.dict.R;
import com.misavo.dict.SearchResultActivity;

import java.util.Locale;

/* 功能：顶部按钮界面
 */
public class TopContainer extends LinearLayout{

	private LinearLayout.LayoutParams params=new	LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	private CentreContainerManager centrecontainermanager;
	
	private View v;
	private EditText TopSearchEditText;

	public TopContainer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(35, 174, 224));
		setupViews();
	}

	public TopContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(35, 174, 224));
		setupViews();
	}
	
	public void setCenterContainerManager(CentreContainerManager centrecontainermanager){
		this.centrecontainermanager=centrecontainermanager;
	}

	public void setupView(){
		// v is inflated in the constructor, so this lookup works whenever setupView is called.
		TopSearchEditText=(EditText)v.findViewById(R.id.TopSearchEditText);
		centrecontainermanager.setTopSearchEditText(TopSearchEditText);
		
		TopSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(centrecontainermanager.getTopSearchEditText().length()==0){
					Toast toast=Toast.makeText(getContext().getApplicationContext(), "请输入单词", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 55);
					toast.show();
				}
				else{
					// The query is copied into the intent and the history before
					// deleteAllTopSearchEditText empties the box for the next word.
					Intent intent=new Intent();
					intent.setClass(getContext(), SearchResultActivity.class);
					intent.putExtra("TopSearchText",centrecontainermanager.getTopSearchEditText());
					intent.putExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_TITLE","查询结果");
					centrecontainermanager.updateHistory(centrecontainermanager.getTopSearchEditText());
					centrecontainermanager.deleteAllTopSearchEditText();
					getContext().startActivity(intent);
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});	
	}
	
	private void setupViews(){
		v=LayoutInflater.from(getContext()).inflate(R.layout.topcontainer1, null);
		v.setLayoutParams(params);
		addView(v);
		
		findViewById(R.id.voicebutton).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出您要查询的日语单词");
				// Locale.JAPAN.toString() gives "ja_JP", which asks the recogniser for Japanese.
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,Locale.JAPAN.toString());
			    // The cast needs the context to be an Activity. The result comes back to that
			    // activity with request code 1234. Any exception here, such as no installed
			    // activity that can handle the intent, shows the install dialog.
			    try{
			     ((Activity) getContext()).startActivityForResult(intent, 1234);
			   }catch(Exception e)
			    {
			    	new AlertDialog.Builder(getContext())
					.setTitle("请安装Google语音识别")
					.setIcon(R.drawable.ic_launcher)
					.setMessage("由于您的手机没有安装Google语音识别包，此项功能暂时无法使用")
					.setPositiveButton("现在安装（2.2M）", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The download address is read from the analytics SDK's remote
							// configuration under the key "GoogleDownload".
							Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(MobclickAgent.getConfigParams(getContext(),"GoogleDownload")));
							getContext().startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).create().show();
			    }
			}
		});
		
		findViewById(R.id.TopSearchButton).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// This repeats the editor-action logic in setupView, so the two paths must be
				// changed together.
				if(centrecontainermanager.getTopSearchEditText().length()==0){
					Toast toast=Toast.makeText(getContext().getApplicationContext(), "请输入单词", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 55);
					toast.show();
				}
				else{
					Intent intent=new Intent();
					intent.setClass(getContext(), SearchResultActivity.class);
					intent.putExtra("TopSearchText",centrecontainermanager.getTopSearchEditText());
					intent.putExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_TITLE","查询结果");
					centrecontainermanager.updateHistory(centrecontainermanager.getTopSearchEditText());
					centrecontainermanager.deleteAllTopSearchEditText();
					getContext().startActivity(intent);
				}
			}
		});
	}
}
