/*
 * Builds a grid of kanji buttons from the intent's matches, beginning at startfrom and skipping
 * any kanji listed in alreadyshown. Its extras also supply both labels. When tryMore opens a later
 * page, this page stays open beneath it. A pick made there comes back through onActivityResult and
 * is passed on in turn, so a chain of pages closes back to the first caller.
 */
package com.misavo.dict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a page of 12 candidate kanji from MatchThread or tryMore. A tapped kanji goes back to the
 * caller under MainActivity.EXTRA_KANJI; the other button moves on to the next stage.
 */
public class TopResultsActivity extends Activity {
	private static final int PAGE = 12;
	private static final int COLUMNS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topresults);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.toplabel)).setText(intent.getIntExtra("label", 0));

		String[] matches = intent.getStringArrayExtra("matches");
		String[] alreadyShown = intent.getStringArrayExtra("alreadyshown");
		// A missing alreadyshown counts as an empty list, so nothing is skipped; repeats within
		// matches are not skipped and show twice.
		List<String> skip = Arrays.asList(alreadyShown == null ? new String[0] : alreadyShown);
		TableLayout table = (TableLayout) findViewById(R.id.topkanji);
		TableRow row = null;
		int shown = 0;
		for (int i = intent.getIntExtra("startfrom", 0); i < matches.length && shown < PAGE; i++) {
			if (skip.contains(matches[i])) {
				continue;
			}
			// The count before the increment picks the row: buttons 0, 4 and 8 each open a new
			// row, so a full page is three rows of four, and row is never null when a button is
			// added.
			if (shown++ % COLUMNS == 0) {
				row = new TableRow(this);
				table.addView(row);
			}
			// Copied to a final local so that each listener keeps its own kanji.
			final String kanji = matches[i];
			Button button = new Button(this);
			button.setText(kanji);
			button.setTextSize(32);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					returnKanji(new Intent().putExtra(MainActivity.EXTRA_KANJI, kanji));
				}
			});
			row.addView(button);
		}

		Button other = (Button) findViewById(R.id.topother);
		other.setText(intent.getIntExtra("otherlabel", 0));
		other.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When tryMore returns false this page closes without a result; otherwise it stays
				// open beneath the page started next.
				if (!MainActivity.tryMore(TopResultsActivity.this, getIntent())) {
					finish();
				}
			}
		});
	}

	private void returnKanji(Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}

	/** A kanji picked on a later page is handed back the same way. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			returnKanji(data);
		}
	}
}
