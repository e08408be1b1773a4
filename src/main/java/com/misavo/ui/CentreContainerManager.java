/*
 * Gives the top bar and the centre views one shared link to the centre container, the top search
 * box and the dictionary database. showContainer registers each view type once and then makes only
 * the requested view visible. The search-box methods need setTopSearchEditText first, and the
 * history and collection methods need setDictDB first; both sets pass straight through to the
 * object they hold.
 */
package com.misavo.ui;

import android.view.View;
import android.widget.EditText;

import com.misavo.db.DictDB;

import java.util.HashMap;
import java.util.Iterator;

/* 功能：用于管理中间的组件，使上部分按钮能够控制中间的组件，方便传递数据；
 * 同时管理历史与收藏内容，方便顶部历史与收藏调用。
 */
public class CentreContainerManager {

	/**
	 * One view per type constant. The first view registered for a type is kept; a later call with
	 * the same type does not replace it.
	 */
	private HashMap<Integer,CentreContainerBase> mHashMap=new HashMap<Integer, CentreContainerBase>();
	private CentreContainer centrecontainer;
	private EditText TopSearchEditText;
	private DictDB myHelper;
	
	//各种组件类型
	public static final int CENTRECONTAINER_HANDWRITE=0;
	public static final int CENTRECONTAINER_KEYBOARD=1;
	public static final int CENTRECONTAINER_HISTORY=2;
	public static final int CENTRECONTAINER_COLLECT=3;
	public static final int CENTRECONTAINER_VOICERESULT=4;
	
	//设置用于放置组件的中间容器
	public void setContainer(CentreContainer centrecontainer){
		this.centrecontainer=centrecontainer;
	}
	
	//参数type为组件类型，view为组件
	public void showContainer(int type,CentreContainerBase view){
		//向map中添加不存在的组件
		if(!(mHashMap.containsKey(type))){
			mHashMap.put(type, view);
			// A handwriting view is registered and its visibility is managed here, but this method
			// never adds it to the centre container.
			if(!(view instanceof CentreContainerHandWrite))
				centrecontainer.addView(view);
		}
		//使所有组件不显示
		Iterator iter = mHashMap.keySet().iterator();
		// Every registered view is hidden, including the one about to be shown. For example, going
		// from HISTORY to KEYBOARD makes both INVISIBLE, and then the next step makes KEYBOARD
		// VISIBLE again.
		while(iter.hasNext()){
			Object key = iter.next();
			mHashMap.get(key).setVisibility(View.INVISIBLE);
		}
		//使传入的组件显示
		view.setVisibility(View.VISIBLE);
	}
	
	public void setTopSearchEditText(EditText TopSearchEditText){
		this.TopSearchEditText=TopSearchEditText;
	}
	
	public void insertTopSearchEditText(String s){
		// Inserts at the selection start without removing any selected text. setTopSearchEditText
		// must have been called first.
		int index=TopSearchEditText.getSelectionStart();
		TopSearchEditText.getText().insert(index, s);
	}
	
	public String getTopSearchEditText(){
		return TopSearchEditText.getText().toString();
	}
	
	public void deleteTopSearchEditText(){
		// Removes the single character before the cursor. With "あい" and the cursor at 2,
		// delete(1,2) leaves "あ". At index 0 nothing is removed.
		int index=TopSearchEditText.getSelectionStart();
		if(!(index==0))
			TopSearchEditText.getText().delete(index-1, index);
	}
	
	public void deleteAllTopSearchEditText(){
		TopSearchEditText.getText().clear();
	}
	
	//管理历史与收藏
	public void setDictDB(DictDB myHelper){
		this.myHelper=myHelper;
	}
	
	/**
	 * Each database method needs setDictDB to have been called first.
	 */
	public void deleteHistory(String s){
		myHelper.deleteHistory(s);
	}
	
	public void deleteCollect(String s){
		myHelper.deleteCollect(s);
	}
	
	public void deleteHistoryAll(){
		myHelper.deleteHistoryAll();
	}
	
	public void deleteCollectAll(){
		myHelper.deleteCollectAll();
	}
	
	public String[] getHistory(){
		return myHelper.getHistory();
	}
	public void updateHistory(String query){
		myHelper.updateHistory(query);
	}
	public String[] getCollect(){
		return myHelper.getCollect();
	}
}
