/*
 * Inflates a word-list layout to fill the container, and lets subclasses swap in another layout
 * and their own getWords, delete and deleteAll hooks. After every change, whether a long press or
 * the clear button, the list is rebuilt from getWords(). setCentreContainerManager must be called
 * before any of this runs, since every hook goes through the manager.
 */
package com.misavo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.misavo.dict.R;

/* 功能：显示查询历史：点击单词填入搜索框，长按删除，清空按钮全部删除
 */
public class CentreContainerHistory extends CentreContainerBase {

	private FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	protected CentreContainerManager centrecontainermanager;

	private ListView listView;

	public CentreContainerHistory(Context context) {
		this(context, R.layout.centrecontainer3);
	}

	/**
	 * Package-visible so CentreContainerCollect can pass its own layout; both layouts need
	 * WordList and WordClear views.
	 */
	CentreContainerHistory(Context context, int layout) {
		super(context);
		View v=LayoutInflater.from(getContext()).inflate(layout, null);
		v.setLayoutParams(params);
		addView(v);
		listView=(ListView) v.findViewById(R.id.WordList);
		v.findViewById(R.id.WordClear).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				deleteAll();
				updateView(getWords());
			}
		});
	}

	public void setCentreContainerManager(CentreContainerManager centrecontainermanager){
		this.centrecontainermanager=centrecontainermanager;
	}

	/**
	 * The listeners read from the words array given here, so positions always index the list as
	 * last shown; each change calls this again with fresh words.
	 */
	public void updateView(final String[] words){
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, words));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				centrecontainermanager.insertTopSearchEditText(words[position]);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				delete(words[position]);
				updateView(getWords());
				return true;
			}
		});
	}

	protected String[] getWords(){
		return centrecontainermanager.getHistory();
	}

	protected void delete(String word){
		centrecontainermanager.deleteHistory(word);
	}

	protected void deleteAll(){
		centrecontainermanager.deleteHistoryAll();
	}
}
