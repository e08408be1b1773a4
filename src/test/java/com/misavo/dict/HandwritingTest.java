/*
 * Exercises handwriting end to end. Strokes are dispatched as touch events on the pad, Done starts
 * a results page, and a picked kanji flows back into the search box. Other tests drive
 * TopResultsActivity paging directly with a made-up match list. The rest score drawings against
 * the bundled stroke data under each MatchAlgorithm, showing which differences in stroke order and
 * count each one tolerates.
 */
package com.misavo.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.misavo.kanji.InputStroke;
import com.misavo.kanji.KanjiDrawing;
import com.misavo.kanji.KanjiInfo;
import com.misavo.kanji.KanjiInfo.MatchAlgorithm;
import com.misavo.kanji.KanjiList;
import com.misavo.kanji.KanjiMatch;
import com.misavo.kanji.MultiAssetInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HandwritingTest extends AppFixture {
	/** 十 and 田 as the stroke data has them: start x, y, end x, y on its 100 x 100 grid. */
	private static final float[][] TEN = { { 15, 45, 85, 45 }, { 50, 10, 50, 90 } };
	private static final float[][] FIELD = { { 15, 15, 15, 85 }, { 15, 15, 85, 85 },
			{ 15, 50, 85, 50 }, { 50, 15, 50, 85 }, { 15, 85, 85, 85 } };
	/** 山's strokes, drawn last first. */
	private static final float[][] MOUNTAIN_REORDERED = { { 80, 35, 80, 85 }, { 50, 10, 50, 85 },
			{ 20, 35, 80, 85 } };

	private static void touch(ViewGroup pad, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Draws the strokes on the handwriting pad, presses Done, and returns the page asked for. */
	private static Intent drawAndPressDone(MainActivity main, float[][] strokes)
			throws InterruptedException {
		click(main, R.id.bottombutton1);
		ViewGroup pad = (ViewGroup) main.findViewById(R.id.drawcontainer);
		for (float[] s : strokes) {
			// Grid points are scaled by 3 and moved by (20, 40), so 十's first stroke goes down at
			// (65, 175) and up at (275, 175); the move point between only shapes the drawn path,
			// since a stroke keeps just its two ends.
			touch(pad, MotionEvent.ACTION_DOWN, s[0] * 3 + 20, s[1] * 3 + 40);
			touch(pad, MotionEvent.ACTION_MOVE, s[0] + s[2] + 20, s[1] + s[3] + 40);
			touch(pad, MotionEvent.ACTION_UP, s[2] * 3 + 20, s[3] * 3 + 40);
		}
		// Polls because Done is not enabled at once after the last stroke.
		waitFor(() -> main.findViewById(R.id.done).isEnabled());
		click(main, R.id.done);
		return nextStarted(main);
	}

	@Test
	public void aDrawnKanjiIsPickedIntoTheSearchBox() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		Intent asked = drawAndPressDone(main, TEN);
		TopResultsActivity results = start(asked);
		// find searches depth-first, so this is the first button of the first row, the best match.
		Button first = find(results.findViewById(R.id.topkanji), Button.class);
		assertEquals("十", first.getText().toString());
		first.performClick();
		assertTrue(results.isFinishing());
		// Delivers the page's result to MainActivity as if it came back from the request made with
		// asked.
		shadowOf(main).receiveResult(asked, shadowOf(results).getResultCode(),
				shadowOf(results).getResultIntent());
		assertEquals("十", ((EditText) main.findViewById(R.id.TopSearchEditText)).getText()
				.toString());
	}

	private static List<String> shown(TopResultsActivity page) {
		List<String> kanji = new ArrayList<String>();
		ViewGroup table = (ViewGroup) page.findViewById(R.id.topkanji);
		for (int row = 0; row < table.getChildCount(); row++) {
			for (int i = 0; i < ((ViewGroup) table.getChildAt(row)).getChildCount(); i++) {
				kanji.add(((Button) ((ViewGroup) table.getChildAt(row)).getChildAt(i)).getText()
						.toString());
			}
		}
		return kanji;
	}

	@Test
	public void resultPagesSkipTheShownAndHandBackALaterPick() throws Exception {
		// split("") yields one string per character, 24 in all, with 一 through 大 appearing twice.
		String[] matches = "一二三十人八口川大小山日木中田一二三十人八口川大".split("");
		Intent fuzzy = new Intent().putExtra("matches", matches)
				.putExtra("alreadyshown", new String[] { "二" }).putExtra(MainActivity.EXTRA_STAGE, 2)
				.putExtra("label", R.string.pickfuzzy).putExtra("otherlabel", R.string.more);
		KanjiDrawing.DrawnStroke.saveToIntent(fuzzy, new KanjiDrawing.DrawnStroke[0]);
		TopResultsActivity first = start(TopResultsActivity.class, fuzzy);
		// Twelve buttons from index 0, skipping 二, so the page ends at 木, index 12.
		assertEquals("一三十人八口川大小山日木", String.join("", shown(first)));
		click(first, R.id.topother);
		Intent more = shadowOf(first).getNextStartedActivity();
		TopResultsActivity second = start(more);
		// The next page starts again at 木 and, with 二 still skipped, runs out after 11 buttons at
		// the list's end.
		assertEquals("木中田一三十人八口川大", String.join("", shown(second)));
		find(second.findViewById(R.id.topkanji), Button.class).performClick();
		// Returning the second page's pick to the first makes the first pass 木 on and finish.
		shadowOf(first).receiveResult(more, shadowOf(second).getResultCode(),
				shadowOf(second).getResultIntent());
		assertTrue(first.isFinishing());
		assertEquals("木", shadowOf(first).getResultIntent().getStringExtra(MainActivity.EXTRA_KANJI));
	}

	@Test
	public void theFuzzyPageListsCandidatesThatTheExactPageDidNotPassOn() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		TopResultsActivity exact = start(drawAndPressDone(main, MOUNTAIN_REORDERED));
		// Only the first seven candidates of the exact page are checked against the fuzzy page.
		List<String> firstSeven = shown(exact).subList(0, 7);
		click(exact, R.id.topother);
		// nextStarted polls until the fuzzy page has been started.
		List<String> fuzzy = shown(start(nextStarted(exact)));
		assertFalse(fuzzy.isEmpty());
		assertTrue(Collections.disjoint(firstSeven, fuzzy));
	}

	/** The best match, and the progress reported, for the strokes moved and scaled on a pad. */
	private static String best(float[][] strokes, MatchAlgorithm algo, List<Integer> progress)
			throws IOException {
		// The two assets are read as one XML document.
		KanjiList list = new KanjiList(new MultiAssetInputStream(RuntimeEnvironment
				.getApplication().getAssets(), new String[] { "strokes-20100823.xml.1",
				"strokes-20100823.xml.2" }));
		KanjiInfo drawing = new KanjiInfo("?");
		for (float[] s : strokes) {
			// The drawing is doubled and moved by (7, 30), so 十's first stroke becomes (37,
			// 120)-(177, 120); finish() on both sides cancels the change.
			drawing.addStroke(new InputStroke(s[0] * 2 + 7, s[1] * 2 + 30, s[2] * 2 + 7,
					s[3] * 2 + 30));
		}
		drawing.finish();
		KanjiMatch[] matches = list.getTopMatches(drawing, algo, (done, max) -> {
			progress.add(done);
			progress.add(max);
		});
		// null when the algorithm allows no kanji for this stroke count.
		return matches.length == 0 ? null : matches[0].getKanji().getKanji();
	}

	@Test
	public void anotherStrokeOrderIsFoundOnlyByFuzzy() throws IOException {
		float[][] reversed = { TEN[1], TEN[0] };
		List<Integer> progress = new ArrayList<Integer>();
		// STRICT pairs the drawn vertical with 十's horizontal and the other way round, so 十 scores
		// badly.
		assertNotEquals("十", best(reversed, MatchAlgorithm.STRICT, progress));
		assertEquals("十", best(reversed, MatchAlgorithm.FUZZY, progress));
		// The list holds both runs' (done, max) pairs: the first starts at 0 and the last has done
		// equal to max.
		assertEquals(Integer.valueOf(0), progress.get(0));
		assertEquals(progress.get(progress.size() - 1), progress.get(progress.size() - 2));
	}

	@Test
	public void aMissingStrokeIsFoundOnlyByFuzzyOneOut() throws IOException {
		// 田 without its first stroke: four strokes against its five.
		float[][] missing = { FIELD[1], FIELD[2], FIELD[3], FIELD[4] };
		List<Integer> progress = new ArrayList<Integer>();
		// STRICT and FUZZY both need equal stroke counts, so 田 is never scored; FUZZY_1OUT allows
		// one fewer and looks each drawn stroke up among 田's.
		assertNotEquals("田", best(missing, MatchAlgorithm.STRICT, progress));
		assertNotEquals("田", best(missing, MatchAlgorithm.FUZZY, progress));
		assertEquals("田", best(missing, MatchAlgorithm.FUZZY_1OUT, progress));
	}
}
