/*
 * Shows the dictionary result page for the word in the "TopSearchText" extra inside a WebView,
 * with a spinning image until the page loads. The page URL is two online config params with the
 * encoded word between them. Page script can call the "demo" bridge to offer a new lookup;
 * confirming it reloads the view and records the word in DictDB history. The action-bar Edit item
 * opens a three-action grid: collect the word, report an error in it, or search it elsewhere. All
 * of these read TopSearchText, the word confirmed last.
 */
package com.misavo.dict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.misavo.db.DictDB;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionGrid;
import greendroid.widget.QuickActionWidget;

public class SearchResultActivity extends GDActivity {
	/**
	 * TopSearchText starts as the intent extra and is replaced whenever the user confirms a word
	 * offered through the bridge; SearchURL and SearchURL2 are the prefix and suffix placed around
	 * the encoded word.
	 */
	private String TopSearchText, SearchURL, SearchURL2;
	/**
	 * Created on the main thread, so the bridge can post dialog work to it, since JavaScript
	 * interface calls arrive on a WebView background thread.
	 */
	private Handler mHandler = new Handler();
	private QuickActionWidget mGrid;
	/**
	 * Opened and closed inside each use and then set back to null, so no database connection is
	 * held between actions.
	 */
	private DictDB myHelper;
	private WebView webview;
	/**
	 * Set by onReceivedError and read then cleared by onPageFinished, which also runs for a failed
	 * load, so the error page stays hidden once.
	 */
	private boolean webError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.serachresult);
		prepareQuickActionGrid();
		// The only item added, so it is position 0 in onHandleActionBarItemClick.
		addActionBarItem(ActionBarItem.Type.Edit);

		// 载入动画
		setWebView();
	}

	public void onShowGrid(View v) {
		mGrid.show(v);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		boolean handled = false;
		switch (position) {
		case 0:
			onShowGrid(item.getItemView());
			handled = true;
			break;
		default:
			handled = super.onHandleActionBarItemClick(item, position);
			break;
		}
		return handled;
	}

	private void setWebView() {
		ImageView loadingImage = (ImageView) findViewById(R.id.searchresult_loading);
		LinearInterpolator lir = new LinearInterpolator();
		Animation rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation1);
		rotateAnimation.setInterpolator(lir);
		loadingImage.startAnimation(rotateAnimation);

		// 获取搜索单词
		TopSearchText = getIntent().getStringExtra("TopSearchText");
		webview = (WebView) findViewById(R.id.resultweb);
		webview.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		WebSettings webSettings = webview.getSettings();
		// A cached copy of a result page is used even if stale, so a repeated lookup can show
		// without network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 获取在线参数
		SearchURL = MobclickAgent.getConfigParams(this, "SearchURL");
		SearchURL2 = MobclickAgent.getConfigParams(this, "SearchURL2");
		// Uri.encode escapes spaces and non-ASCII characters, so for example "ice cream" becomes
		// "ice%20cream" before SearchURL2 is appended.
		webview.loadUrl(SearchURL + Uri.encode(TopSearchText) + SearchURL2);
		// Kept hidden until onPageFinished decides to show it, so only the loading image is
		// visible during the load.
		webview.setVisibility(View.INVISIBLE);
		/**
		 * 网页加载完成后显示网页，加载失败时提示重新查询
		 */
		class WebViewClientCustom extends WebViewClient {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webError = true;
				new AlertDialog.Builder(SearchResultActivity.this)
						.setTitle("查询失败")
						.setIcon(R.drawable.ic_launcher)
						.setMessage("联网失败，请您确认手机网络状态后查询")
						.setPositiveButton("再次查询",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Rebuilds the URL from the current TopSearchText, which
										// may be a word picked through the bridge rather than the
										// original extra.
										webview.loadUrl(SearchURL +
												Uri.encode(TopSearchText) + SearchURL2);
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										finish();
										dialog.cancel();
									}
								}).create().show();
			}

			/** A link to another site opens in the browser, without JavaScript and the bridge. */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load same-site links itself, keeping JavaScript
				// and the bridge for those pages.
				if (onSearchSite(url)) {
					return false;
				}
				// Any other site is handed to an external viewer through ACTION_VIEW, and
				// returning true stops the WebView from loading it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!webError) {
					webview.setVisibility(View.VISIBLE);
				} else {
					webview.setVisibility(View.INVISIBLE);
					webError = false;
				}
			}
		}
		webview.setWebViewClient(new WebViewClientCustom());
		webSettings.setJavaScriptEnabled(true);
	}

	/** Whether url is on the site of the online SearchURL, the only pages shown with the bridge. */
	private boolean onSearchSite(String url) {
		// Compares scheme and authority only, so paths and queries are ignored; the same host over
		// http and over https counts as different sites. If SearchURL has no authority, every URL
		// is refused.
		Uri site = Uri.parse(SearchURL);
		Uri page = Uri.parse(url);
		return site.getAuthority() != null && site.getAuthority().equals(page.getAuthority())
				&& site.getScheme().equals(page.getScheme());
	}

	/**
	 * 使用webview提供的功能来监听超链接并从中获得相关的数据
	 */
	final class DemoJavaScriptInterface {

		/**
		 * Called from page script with the word and the page to load. Because it runs off the UI
		 * thread, the dialog is built through mHandler.
		 */
		public void clickOnAndroid(final String word, final String url) {
			// the bridge loads no page of another site
			if (!onSearchSite(url)) {
				return;
			}
			mHandler.post(new Runnable() {
				public void run() {
					new AlertDialog.Builder(SearchResultActivity.this)
							.setTitle("查询单词")
							.setIcon(R.drawable.ic_launcher)
							.setMessage("您要查询" + word + "这个单词吗")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Loads the given URL directly instead of rebuilding
											// it from SearchURL. Updating TopSearchText makes the
											// grid actions and the retry use the new word.
											webview.loadUrl(url);
											TopSearchText = word;
											// Every confirmed lookup is written to history with
											// its own open, update and close.
											myHelper = new DictDB(
													SearchResultActivity.this);
											myHelper.open();
											myHelper
													.updateHistory(TopSearchText);
											myHelper.close();
											myHelper = null;
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create().show();
				}
			});
		}
	}

	/**
	 * The order in which actions are added sets the positions 0, 1 and 2 that mActionListener
	 * switches on.
	 */
	private void prepareQuickActionGrid() {
		mGrid = new QuickActionGrid(this);
		mGrid.addQuickAction(new MyQuickAction(this,
				R.drawable.gd_action_bar_compose, R.string.addcollect));
		mGrid.addQuickAction(new MyQuickAction(this,
				R.drawable.gd_action_bar_edit, R.string.worderror));
		mGrid.addQuickAction(new MyQuickAction(this,
				R.drawable.gd_action_bar_search, R.string.searchmore));
		mGrid.setOnQuickActionClickListener(mActionListener);
	}

	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
		public void onQuickActionClicked(QuickActionWidget widget, int position) {
			switch (position) {
			case 0:
				myHelper = new DictDB(SearchResultActivity.this);
				myHelper.open();
				// A false result is treated as the word already being in the word book, so nothing
				// is written and a warning toast is shown.
				if (!myHelper.checkCollectRepeat(TopSearchText)) {
					myHelper.close();
					myHelper = null;
					Toast toast = Toast.makeText(getApplicationContext(),
							"请勿重复添加，单词已在生词本中", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				} else {
					myHelper.updataCollect(TopSearchText);
					myHelper.close();
					myHelper = null;
					Toast toast = Toast.makeText(getApplicationContext(),
							"单词已添加到生词本", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}

				break;
			case 1:
				// An empty feedback_id and the current word are passed, and REORDER_TO_FRONT
				// brings an existing WordErrorActivity forward instead of stacking a new one.
				UMFeedbackService.setGoBackButtonVisible();
				Intent intent = new Intent(SearchResultActivity.this,
						WordErrorActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("feedback_id", "");
				intent.putExtra("TopSearchText", TopSearchText);
				startActivity(intent);
				break;

			case 2:
				// Builds MoreSearch1 + encoded word + MoreSearch2 from online config and opens it
				// outside the app.
				Intent intent1 = new Intent(Intent.ACTION_VIEW,Uri.
						parse(MobclickAgent.getConfigParams(SearchResultActivity.this, "MoreSearch1")
								+ Uri.encode(TopSearchText)
								+ MobclickAgent.getConfigParams(SearchResultActivity.this, "MoreSearch2")));
				startActivity(intent1);
				break;
			default:
				break;
			}
		}
	};

	private static class MyQuickAction extends QuickAction {

		/**
		 * With both multiply and add set to black, each RGB channel is multiplied by 0 and then
		 * has 0 added, so every icon pixel turns black while its alpha is kept.
		 */
		private static final ColorFilter BLACK_CF = new LightingColorFilter(
				Color.BLACK, Color.BLACK);

		public MyQuickAction(Context ctx, int drawableId, int titleId) {
			super(ctx, buildDrawable(ctx, drawableId), titleId);
		}

		private static Drawable buildDrawable(Context ctx, int drawableId) {
			Drawable d = ctx.getResources().getDrawable(drawableId);
			d.setColorFilter(BLACK_CF);
			return d;
		}
	}

}
