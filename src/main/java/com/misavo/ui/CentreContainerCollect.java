/*
 * Reuses the history page's list and buttons with its own layout, routing the list's lookup,
 * single delete and clear to the word-book methods of CentreContainerManager.
 */
package com.misavo.ui;

import android.content.Context;

import com.misavo.dict.R;

/* 功能：显示生词本，操作与历史页相同
 */
public class CentreContainerCollect extends CentreContainerHistory {

	public CentreContainerCollect(Context context) {
		super(context, R.layout.centrecontainer4);
	}

	@Override
	protected String[] getWords(){
		return centrecontainermanager.getCollect();
	}

	@Override
	protected void delete(String word){
		centrecontainermanager.deleteCollect(word);
	}

	@Override
	protected void deleteAll(){
		centrecontainermanager.deleteCollectAll();
	}
}
