/*
 * Lists speech-recognition candidates in a white list inside the centre area. updateView swaps in
 * a new list of candidates. Tapping an entry inserts that string at the cursor of the top search
 * box through the manager, which must be set before the first tap.
 */
package com.misavo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.misavo.dict.R;

import java.util.ArrayList;

/* 功能：显示语音识别的结果
 */
public class CentreContainerVoiceResult extends CentreContainerBase {

	private FrameLayout.LayoutParams params=new	FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	private CentreContainerManager centrecontainermanager;
	
	private ListView listView;
	private ArrayList<String> matches;
	
	public CentreContainerVoiceResult(Context context) {
		super(context);
		setupView();
	}

	public CentreContainerVoiceResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView(){
		// The parent is null, so the size rules are applied by hand on the next line.
		View listViewContainer=LayoutInflater.from(getContext()).inflate(R.layout.centrecontainer5, null);
		listViewContainer.setLayoutParams(params);
		listView=(ListView) listViewContainer.findViewById(R.id.VoiceSearchResult);
		addView(listViewContainer);
		listView.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * Each call replaces both the adapter and the click listener. The listener reads the final
	 * matches parameter, so position indexes the list shown at that moment.
	 */
	public void updateView(final ArrayList<String> matches){
		this.matches=matches;
		ArrayAdapter adapter=new ArrayAdapter(getContext(),
				android.R.layout.simple_list_item_1,
				matches);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				centrecontainermanager.insertTopSearchEditText(matches.get(position));
			}
			
		});
	}
	
	public void setCentreContainerManager(CentreContainerManager centrecontainermanager){
		this.centrecontainermanager=centrecontainermanager;
	}
}
