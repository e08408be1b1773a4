/*
 * Drives MainActivity's screen through its views. The tests cover searching, the kana keyboard and
 * voice input. They also cover the tabs and their pages, the tab highlight's thread, the history
 * and word-book lists, and the exit dialog. The last test checks the database calls behind the
 * lists. Each test gets a fresh MainActivity from openMain, which JUnit runs after AppFixture's
 * offline().
 */
package com.misavo.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misavo.db.DictDB;
import com.misavo.ui.BottomMoveRectView;
import com.misavo.ui.CentreContainerCollect;
import com.misavo.ui.CentreContainerHistory;
import com.misavo.ui.CentreContainerKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class MainScreenTest extends AppFixture {
	private MainActivity main;
	private EditText box;

	@Before
	public void openMain() {
		main = start(MainActivity.class, null);
		box = (EditText) main.findViewById(R.id.TopSearchEditText);
	}

	private Intent search(String word) {
		box.setText(word);
		click(main, R.id.TopSearchButton);
		// null when the search started no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	private View page(Class<? extends View> type) {
		ViewGroup centre = (ViewGroup) main.findViewById(R.id.CentreContainer);
		for (int i = 0; i < centre.getChildCount(); i++) {
			// Exact class equality, so the word-book page, a subclass of the history page, is not
			// taken for it.
			if (centre.getChildAt(i).getClass() == type) {
				return centre.getChildAt(i);
			}
		}
		return null;
	}

	private static String[] words(ListView list) {
		String[] words = new String[list.getAdapter().getCount()];
		for (int i = 0; i < words.length; i++) {
			words[i] = (String) list.getAdapter().getItem(i);
		}
		return words;
	}

	@Test
	public void defaultPageShowsTheTextsOfTheConsole() {
		// Only checks that these texts are among those shown, in any order.
		assertTrue(texts(main).containsAll(Arrays.asList("每日一词", "勉強（べんきょう）", "学习，用功")));
	}

	@Test
	public void searchOpensTheWordPageAndEmptiesTheBox() {
		// The button starts SearchResultActivity with the word under TopSearchText and empties the
		// box.
		Intent byButton = search("たべる");
		assertEquals(SearchResultActivity.class.getName(), byButton.getComponent().getClassName());
		assertEquals("たべる", byButton.getStringExtra("TopSearchText"));
		assertEquals("", box.getText().toString());

		box.setText("のむ");
		// The keyboard's search action behaves the same way.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("のむ", shadowOf(main).getNextStartedActivity().getStringExtra("TopSearchText"));
		assertEquals("", box.getText().toString());

		// Empty input starts nothing and shows a toast instead.
		assertNull(search(""));
		assertEquals("请输入单词", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void kanaKeyboardTypesAtTheCursor() {
		click(main, R.id.bottombutton2);
		click(main, R.id.JPImageButton1);
		click(main, R.id.pian);
		assertEquals("カ", ((TextView) main.findViewById(R.id.JPText6)).getText().toString());
		click(main, R.id.JPImageButton6);
		click(main, R.id.ping);
		click(main, R.id.JPImageButton80);
		assertEquals("あカぉ", box.getText().toString());
		// With the cursor at 2, just after カ, backspace removes the character before the cursor
		// rather than the last one.
		box.setSelection(2);
		click(main, R.id.backspace);
		assertEquals("あぉ", box.getText().toString());
	}

	@Test
	public void voiceResultsAreListedToPickFrom() {
		click(main, R.id.voicebutton);
		// The recogniser is asked for Japanese results with request code 1234.
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1234, asked.requestCode);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		assertEquals("ja_JP", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// The phrases are fed back as if from the recogniser; tapping the second copies it into
		// the box.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
						new ArrayList<String>(Arrays.asList("さくら", "さら"))));
		ListView list = (ListView) main.findViewById(R.id.VoiceSearchResult);
		assertTrue(list.isShown());
		list.performItemClick(null, 1, 0);
		assertEquals("さら", box.getText().toString());
	}

	@Test
	public void withoutARecogniserVoiceOffersItsDownload() {
		// With activity checking on, starting the recogniser finds no activity and the download
		// dialog appears; checking is switched off again so the download intent can be recorded.
		shadowOf(main.getApplication()).checkActivities(true);
		click(main, R.id.voicebutton);
		shadowOf(main.getApplication()).checkActivities(false);
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://localhost:8080/download/voicesearch.apk", download.getDataString());
	}

	@Test
	public void eachTabShowsItsPageAlone() {
		// Each tab click shows its page and hides the one before; handwriting is found by id, the
		// others by class.
		View handwriting = main.findViewById(R.id.CentreHandWrite);
		click(main, R.id.bottombutton2);
		View keyboard = page(CentreContainerKeyboard.class);
		assertTrue(keyboard.isShown());
		assertFalse(handwriting.isShown());
		click(main, R.id.bottombutton3);
		View history = page(CentreContainerHistory.class);
		assertTrue(history.isShown());
		assertFalse(keyboard.isShown());
		click(main, R.id.bottombutton4);
		assertTrue(page(CentreContainerCollect.class).isShown());
		assertFalse(history.isShown());
		click(main, R.id.bottombutton1);
		assertTrue(handwriting.isShown());
		assertFalse(page(CentreContainerCollect.class).isShown());
	}

	/** The thread that moves the tab bar's highlight, while it runs. */
	private static Thread barMover() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matched by the nested class's name; only live threads count.
			if (thread.getClass().getName().endsWith("BottomMoveRectView$MyThread") && thread.isAlive()) {
				return thread;
			}
		}
		return null;
	}

	@Test
	public void theTabHighlightStopsWithItsSurfaceAndEndsItsMoveOnTheNext() throws Exception {
		BottomMoveRectView bar = (BottomMoveRectView) main.findViewById(R.id.BottomMoveRectView);
		// A press on the bar starts a highlight move, and with it the mover thread.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
		assertTrue(barMover() != null);
		// Destroying the surface must stop the mover; creating it again starts a new one to finish
		// the move.
		bar.surfaceDestroyed(bar.getHolder());
		waitFor(() -> barMover() == null);
		assertNull(barMover());
		bar.surfaceCreated(bar.getHolder());
		assertTrue(barMover() != null);
		bar.surfaceDestroyed(bar.getHolder());
		// Waits for the second mover to stop as well before the test ends.
		waitFor(() -> barMover() == null);
	}

	/** A tap types a word of the list, a long press deletes it, clear deletes them all. */
	private void checkWordList(View page, String first, String second) {
		ListView list = (ListView) page.findViewById(R.id.WordList);
		// Both lists keep the older word first.
		assertArrayEquals(new String[] { first, second }, words(list));
		list.performItemClick(null, 1, 0);
		assertEquals(second, box.getText().toString());
		// The long-press listener is called directly for position 0, deleting the first word.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertArrayEquals(new String[] { second }, words(list));
		page.findViewById(R.id.WordClear).performClick();
		assertEquals(0, words(list).length);
	}

	@Test
	public void historyTabListsTheSearchedWords() {
		search("たべる");
		search("のむ");
		box.setText("");
		click(main, R.id.bottombutton3);
		checkWordList(page(CentreContainerHistory.class), "たべる", "のむ");
	}

	@Test
	public void wordBookTabListsTheWordsThatWordPagesAdded() {
		for (String word : new String[] { "たべる", "のむ" }) {
			// Action 0 of each word page's bar grid adds the word to the word book.
			wordPageAction(start(SearchResultActivity.class, search(word)), 0);
		}
		click(main, R.id.bottombutton4);
		checkWordList(page(CentreContainerCollect.class), "たべる", "のむ");
	}

	@Test
	public void backAsksBeforeClosing() {
		main.onBackPressed();
		assertEquals("您确定要退出吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The negative answer keeps the screen open; only the positive one finishes it.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void historyKeepsAWordOnceAndTheWordBookTellsKeptWords() {
		DictDB db = new DictDB(main);
		db.open();
		db.updateHistory("たべる");
		db.updateHistory("のむ");
		// A repeated word is kept once and moved to the end, after のむ.
		db.updateHistory("たべる");
		assertArrayEquals(new String[] { "のむ", "たべる" }, db.getHistory());
		// checkCollectRepeat is true while the word is not yet in the word book and false once it
		// is.
		assertTrue(db.checkCollectRepeat("たべる"));
		db.updataCollect("たべる");
		assertFalse(db.checkCollectRepeat("たべる"));
		assertTrue(db.checkCollectRepeat("のむ"));
	}
}
