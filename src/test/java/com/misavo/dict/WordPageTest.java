/*
 * Exercises SearchResultActivity, the word page, opened with TopSearchText set to a word. The
 * tests check the URL its WebView loads, the three page actions (add to word book, report an
 * error, search elsewhere), retry after a failed load, and the "demo" JavaScript bridge that the
 * page's script calls. JUnit rebuilds the page in openWordPage before each test. What the actions
 * store is read straight back through DictDB.
 */
package com.misavo.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.misavo.db.DictDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WordPageTest extends AppFixture {
	/**
	 * The URL the page is expected to load for the word given in openWordPage. A retry and a
	 * refused off-site link must both leave this as the last load.
	 */
	private static final String QUERY =
			"http://localhost:8080/dict/search?word=%E5%8B%89%E5%BC%B7&from=android";
	private SearchResultActivity page;
	private WebView web;

	@Before
	public void openWordPage() {
		// TopSearchText is the extra the page takes its word from, and resultweb is the WebView
		// every test inspects through its shadow.
		page = start(SearchResultActivity.class, new Intent().putExtra("TopSearchText", "勉強"));
		web = (WebView) page.findViewById(R.id.resultweb);
	}

	/**
	 * Reads the word book through a new DictDB on the page's context, so it shows what the page's
	 * own actions wrote.
	 */
	private String[] wordBook() {
		DictDB db = new DictDB(page);
		db.open();
		return db.getCollect();
	}

	/**
	 * The object the page registered on its WebView under the name "demo". Calling clickOnAndroid
	 * on it acts as the loaded page's script would.
	 */
	private SearchResultActivity.DemoJavaScriptInterface bridge() {
		return (SearchResultActivity.DemoJavaScriptInterface) shadowOf(web)
				.getJavascriptInterface("demo");
	}

	@Test
	public void loadsTheQueryOfTheConsole() {
		assertEquals(QUERY, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void addsAWordToTheWordBookOnce() {
		// Action 0 adds the word. The second call must not add it again, which shows in the
		// different toast and in a word book of exactly one entry.
		wordPageAction(page, 0);
		assertEquals("单词已添加到生词本", ShadowToast.getTextOfLatestToast());
		wordPageAction(page, 0);
		assertEquals("请勿重复添加，单词已在生词本中", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "勉強" }, wordBook());
	}

	@Test
	public void reportsAWordError() throws Exception {
		// Action 1 opens WordErrorActivity with its text prefilled as the quoted word and the
		// cursor at the end, so the user types after the prefix.
		wordPageAction(page, 1);
		WordErrorActivity report = start(shadowOf(page).getNextStartedActivity());
		EditText text = (EditText) report.findViewById(R.id.umeng_fb_content);
		assertEquals("\"勉強\"这个单词有错误：", text.getText().toString());
		assertEquals(text.length(), text.getSelectionStart());
		// The send button comes from the feedback SDK's resources, and pressing it closes the
		// report screen.
		click(report, com.umeng.fb.R.id.umeng_fb_send);
		assertTrue(report.isFinishing());
	}

	@Test
	public void searchesMoreElsewhere() {
		// Action 2 loads nothing in the WebView. It starts an ACTION_VIEW intent for the
		// more-results URL of the word, page 1.
		wordPageAction(page, 2);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8080/dict/more?word=%E5%8B%89%E5%BC%B7&page=1",
				view.getDataString());
	}

	@Test
	public void retryAfterAFailedLoadAsksTheSameQuery() {
		// Loading another URL first means the final check proves a reload of QUERY happened, not
		// that QUERY simply stayed from setup.
		web.loadUrl("about:blank");
		// The failing URL is passed as the error's URL, and answering the dialog's positive button
		// must load exactly it again.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", QUERY);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(QUERY, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aConfirmedLinkOfThePageLoadsAndGoesInTheHistory() {
		String url = "http://localhost:8080/dict/search?word=日本&from=android";
		// idle() runs what the bridge queued, after which a confirmation dialog is there to
		// answer.
		bridge().clickOnAndroid("日本", url);
		idle();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A followed link goes into the history but not into the word book: getCollect stays empty
		// while getHistory holds the linked word.
		assertEquals(0, wordBook().length);
		DictDB db = new DictDB(page);
		db.open();
		assertArrayEquals(new String[] { "日本" }, db.getHistory());
	}

	@Test
	public void pagesOfOtherSitesGetNeitherThePageNorTheBridge() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// false means the WebView keeps the load, as it does for the dictionary site's own pages.
		// Any other host is overridden and handed out as a started intent carrying that URL.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost:8080/dict/word/1"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.example.com/"));
		assertEquals("http://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
		// The bridge refuses other sites as well: no dialog appears and the WebView keeps QUERY as
		// its last load.
		bridge().clickOnAndroid("日本", "http://www.example.com/");
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(QUERY, shadowOf(web).getLastLoadedUrl());
	}
}
