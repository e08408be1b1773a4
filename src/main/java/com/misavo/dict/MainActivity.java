/*
 * Hosts the main dictionary screen. It wires the top, bottom and centre containers to a shared
 * CentreContainerManager backed by DictDB, and lets the user draw a kanji for stroke-based lookup.
 * A stroke dictionary is loaded once per process on a background LoadThread into a static
 * KanjiList, shared under listSynch. Pressing Done starts a MatchThread that scores the drawing on
 * a worker thread and opens TopResultsActivity with the matches, and tryMore moves follow-up
 * requests through the exact, fuzzy and plus-or-minus-one stages. Results from that activity or
 * from speech recognition come back through onActivityResult.
 */
package com.misavo.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misavo.kanji.InputStroke;
import com.misavo.kanji.KanjiDrawing;
import com.misavo.kanji.KanjiInfo;
import com.misavo.kanji.KanjiList;
import com.misavo.kanji.KanjiMatch;
import com.misavo.kanji.MultiAssetInputStream;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.misavo.db.DictDB;
import com.misavo.ui.BottomContainer;
import com.misavo.ui.BottomMoveRectView;
import com.misavo.ui.CentreContainer;
import com.misavo.ui.CentreContainerHandWrite;
import com.misavo.ui.CentreContainerManager;
import com.misavo.ui.CentreContainerVoiceResult;
import com.misavo.ui.TopContainer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class MainActivity extends Activity {

	public static final String EXTRA_KANJI = "kanji";
	public static final String EXTRA_STAGE = "stage";
	public static final String PREF_REPORTSTATS = "reportstats";
	private static final int STAGE_EXACT = 1;
	private static final int STAGE_FUZZY = 2;
	private static final int STAGE_MOREFUZZY = 3;
	private static final int STAGE_PLUSMINUS1 = 4;
	private static final int STAGE_MOREPLUSMINUS1 = 5;
	private static final int STAGE_EVENMOREPLUSMINUS1 = 6;

	private KanjiDrawing drawing;
	/**
	 * Shared by every instance; it is null until a background load succeeds, and it is assigned
	 * and checked while holding listSynch.
	 */
	private static KanjiList list;
	/**
	 * True while a LoadThread is running, so a second instance joins the wait list instead of
	 * starting another load.
	 */
	private static boolean listLoading;
	/**
	 * Instances that must be told when the list is ready; set to null once a successful load has
	 * notified them.
	 */
	private static LinkedList<MainActivity> waitingActivities = new LinkedList<MainActivity>();
	private static Object listSynch = new Object();
	private TextView strokesText;

	private DictDB myHelper;

	private TopContainer topcontainer;
	private BottomContainer bottomcontainer;
	private CentreContainer centrecontainer;
	private CentreContainerManager centrecontainermanager;
	private CentreContainerHandWrite centrecontainerhandwrite;
	private CentreContainerVoiceResult centrecontainervoiceresult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		setupView();
	}

	private void setupView() {
		centrecontainermanager = new CentreContainerManager();
		// BottomContainer
		Display display = getWindowManager().getDefaultDisplay();
		BottomMoveRectView bmrv = (BottomMoveRectView) findViewById(R.id.BottomMoveRectView);
		bmrv.setWindowX(display.getWidth());
		// The database is opened before the manager receives it, because DictDB methods use the
		// handles that open() creates.
		myHelper = new DictDB(this);// 初始化数据库
		myHelper.open();// 打开数据库
		centrecontainermanager.setDictDB(myHelper);
		bottomcontainer = (BottomContainer) findViewById(R.id.BottomContainer);
		bottomcontainer.setCenterContainerManager(centrecontainermanager);
		topcontainer = (TopContainer) findViewById(R.id.TopContainer);
		topcontainer.setCenterContainerManager(centrecontainermanager);
		topcontainer.setupView();

		centrecontainer = (CentreContainer) findViewById(R.id.CentreContainer);
		centrecontainerhandwrite = (CentreContainerHandWrite) findViewById(R.id.CentreHandWrite);
		bottomcontainer.setCentreContainerHandWrite(centrecontainerhandwrite);
		centrecontainerhandwrite.setVisibility(View.INVISIBLE);
		centrecontainermanager.setContainer(centrecontainer);

		// The LoadThread constructor starts the thread itself when a load is needed, so no start()
		// call follows.
		new LoadThread();

		FrameLayout layout = (FrameLayout) findViewById(R.id.drawcontainer);
		drawing = new KanjiDrawing(this);
		drawing.setViewV(centrecontainer.getViewV());
		layout.addView(drawing);
		strokesText = (TextView) findViewById(R.id.strokes);

		// Captured before any stroke can change the colour, so the count can go back to its normal
		// colour after turning red.
		final int normalRgb = strokesText.getTextColors().getDefaultColor();

		drawing.setListener(new KanjiDrawing.Listener() {
			public void strokes(KanjiDrawing.DrawnStroke[] strokes) {
				findViewById(R.id.clear).setEnabled(strokes.length > 0);
				boolean gotList = false;
				// The lock is held only to read the shared reference that the loader thread
				// assigns.
				synchronized (listSynch) {
					// 检测List是否存在
					if (list != null) {
						gotList = true;
					}
				}
				// Done needs both a drawing and a loaded dictionary; loaded() enables it later if
				// strokes were drawn before the list arrived.
				findViewById(R.id.done).setEnabled(
						strokes.length > 0 && gotList);
				strokesText.setText(strokes.length + "");
				// The count turns red only when exactly 30 strokes are drawn.
				if (strokes.length == 30) {
					strokesText.setTextColor(Color.RED);
				} else {
					strokesText.setTextColor(normalRgb);
				}
			}
		});

		findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				centrecontainermanager.deleteTopSearchEditText();
			}
		});
		findViewById(R.id.clear)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						drawing.clear();
						strokesText.setText(null);
					}
				});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The exact stage skips nothing. The prompt depends on stroke count: one stroke
				// selects pickexact1, two or more select pickexact.
				new MatchThread(MainActivity.this, drawing.getStrokes(),
						KanjiInfo.MatchAlgorithm.STRICT, R.string.waitexact,
						drawing.getStrokes().length == 1 ? R.string.pickexact1
								: R.string.pickexact, R.string.fuzzy,
						STAGE_EXACT, false, new String[0]);
			}
		});
	}

	@Override
	public void finish() {
		drawing.clear();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setTitle("退出")
				.setIcon(R.drawable.ic_launcher)
				.setMessage("您确定要退出吗")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MainActivity.this.finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 填充返回的文本到列表中
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (centrecontainervoiceresult == null) {
				centrecontainervoiceresult = new CentreContainerVoiceResult(this);
				centrecontainervoiceresult
						.setCentreContainerManager(centrecontainermanager);
			}
			centrecontainermanager.showContainer(
					CentreContainerManager.CENTRECONTAINER_VOICERESULT, centrecontainervoiceresult);
			centrecontainervoiceresult.updateView(thingsYouSaid);
		}
		super.onActivityResult(requestCode, resultCode, data);
		// This part runs for every result, not only 1234. When data is null, getStringExtra throws
		// and the catch clears the drawing and the count instead.
		String kanji = null;
		try {
			if (data.getStringExtra(EXTRA_KANJI) != null) {
				kanji = data.getStringExtra(EXTRA_KANJI);
			}

			drawing.clear();

			if (kanji != null) {
				centrecontainermanager.insertTopSearchEditText(kanji);
				strokesText.setText(null);
			}
		} catch (Exception e) {
			drawing.clear();
			strokesText.setText(null);
		}
	}

	/**
	 * Posted to the UI thread after the dictionary loads; it enables Done only if strokes were
	 * already drawn.
	 */
	private void loaded() {
		KanjiDrawing.DrawnStroke[] strokes = drawing.getStrokes();
		findViewById(R.id.done).setEnabled(strokes.length > 0);
	}

	private class LoadThread extends Thread {
		/**
		 * Registers this activity and starts loading only when no list exists yet. If a load is
		 * already running, the activity just waits; if the list is already loaded, nothing
		 * happens.
		 */
		private LoadThread() {
			setPriority(Thread.MIN_PRIORITY);
			synchronized (listSynch) {
				if (list == null) {
					waitingActivities.add(MainActivity.this);
					if (!listLoading) {
						listLoading = true;
						start();
					}
				}
			}
		}

		public void run() {

			try {
				long start = System.currentTimeMillis();
				Log.d(MainActivity.class.getName(),
						"Kanji drawing dictionary loading");
				// The dictionary XML is split across two asset files that are read as one
				// continuous stream.
				InputStream in = new MultiAssetInputStream(getAssets(),
						new String[] { "strokes-20100823.xml.1",
								"strokes-20100823.xml.2", });
				KanjiList newList = new KanjiList(in);
				// Publishing the list and draining the waiters happen under one lock. A new
				// instance therefore either sees the list or is queued before the queue is
				// drained.
				synchronized (listSynch) {
					list = newList;
					for (final MainActivity current : waitingActivities) {
						MainActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								current.loaded();
							}
						});
					}
					waitingActivities = null;
				}
				long elapsed = System.currentTimeMillis() - start;
				Log.d(MainActivity.class.getName(),
						"Kanji drawing dictionary loaded (" + elapsed + "ms)");
			} catch (IOException ie) {
				Log.e(MainActivity.class.getName(),
						"Error loading dictionary", ie);
			} finally {
				// Reset on success and on failure. After an IOException the list stays null, so a
				// later LoadThread can start a new load.
				synchronized (listSynch) {
					listLoading = false;
				}
			}
		}
	}

	/**
	 * Starts the stage after the one recorded in lastIntent, returning false when there is none.
	 * Fuzzy and plus-or-minus-one stages run a new MatchThread; the "more" stages reopen the same
	 * results with startfrom set to 12 or 24 and a new otherlabel.
	 */
	static boolean tryMore(Activity activity, Intent lastIntent) {
		KanjiDrawing.DrawnStroke[] strokes = KanjiDrawing.DrawnStroke
				.loadFromIntent(lastIntent);
		switch (lastIntent.getIntExtra(EXTRA_STAGE, 0)) {
		case STAGE_EXACT:
			// Last stage was exact, now do fuzzy
			String[] alreadyMatches = lastIntent
					.getStringArrayExtra("matches");
			// At most 7 exact matches are passed on as alreadyshown. For example, 10 matches are
			// cut to the first 7.
			if (alreadyMatches.length > 7) {
				String[] shortened = new String[7];
				System.arraycopy(alreadyMatches, 0, shortened, 0, 7);
				alreadyMatches = shortened;
			}
			new MatchThread(activity, strokes, KanjiInfo.MatchAlgorithm.FUZZY,
					R.string.waitfuzzy,
					strokes.length == 1 ? R.string.pickfuzzy1
							: R.string.pickfuzzy, R.string.more, STAGE_FUZZY,
					true, alreadyMatches);
			return true;

		case STAGE_FUZZY:
			// Last stage was fuzzy, now do fuzzy with more entries
			Intent newIntent = new Intent(lastIntent);
			newIntent.putExtra("startfrom", 12);
			newIntent.putExtra("otherlabel", R.string.plusminus1);
			newIntent.putExtra(EXTRA_STAGE, STAGE_MOREFUZZY);
			activity.startActivityForResult(newIntent, 0);
			return true;

		case STAGE_MOREFUZZY:
			// Last stage was fuzzy more, now do fuzzy with one up one down
			new MatchThread(activity, strokes,
					KanjiInfo.MatchAlgorithm.FUZZY_1OUT, R.string.waitfuzzy,
					strokes.length == 1 ? R.string.pickfuzzy1pm1
							: R.string.pickfuzzypm1, R.string.more,
					STAGE_PLUSMINUS1, true, new String[0]);
			return true;

		case STAGE_PLUSMINUS1:
			// Last stage was fuzzy one-up-one-down, now do fuzzy one-up-one-down
			// with more entries
			newIntent = new Intent(lastIntent);
			newIntent.putExtra("startfrom", 12);
			newIntent.putExtra("otherlabel", R.string.more);
			newIntent.putExtra(EXTRA_STAGE, STAGE_MOREPLUSMINUS1);
			activity.startActivityForResult(newIntent, 0);
			return true;

		case STAGE_MOREPLUSMINUS1:
			// Last stage was fuzzy one up one down more, now do fuzzy one-up
			// one-down with even more entries
			newIntent = new Intent(lastIntent);
			newIntent.putExtra("startfrom", 24);
			newIntent.putExtra("otherlabel", R.string.giveup);
			newIntent.putExtra(EXTRA_STAGE, STAGE_EVENMOREPLUSMINUS1);
			activity.startActivityForResult(newIntent, 0);
			return true;

		// STAGE_EVENMOREPLUSMINUS1 and a missing stage, which reads as 0, both end here.
		default:
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	static class MatchThread extends Thread {
		Activity activity;
		ProgressDialog dialog;
		private KanjiInfo info;
		private KanjiInfo.MatchAlgorithm algo;
		private KanjiList.Progress progress;
		Intent intent;

		/**
		 * Runs on the caller's thread. It shows a non-cancellable horizontal progress dialog,
		 * converts the strokes, and fills the result intent with labels, stage, algorithm name and
		 * strokes. Only then does it start the worker thread.
		 */
		MatchThread(Activity activity,
				final KanjiDrawing.DrawnStroke[] strokes,
				KanjiInfo.MatchAlgorithm algo, int wait, int pick, int other,
				int stage, boolean showMore, String[] skip) {
			this.activity = activity;
			dialog = new ProgressDialog(activity);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage(activity.getString(wait));
			dialog.setCancelable(false);
			dialog.show();
			progress = new KanjiList.Progress() {
				// Callbacks arrive on the worker thread, so dialog updates are posted to the UI
				// thread; the call with progress 0 also sets the maximum.
				public void progress(final int progress, final int max) {
					MatchThread.this.activity.runOnUiThread(new Runnable() {
						public void run() {
							if (progress == 0) {
								dialog.setMax(max);
							}
							dialog.setProgress(progress);
						}
					});
				}
			};
			this.algo = algo;
			info = getKanjiInfo(strokes);
			intent = new Intent(activity, TopResultsActivity.class);
			intent.putExtra("label", pick);
			intent.putExtra("otherlabel", other);
			intent.putExtra("showmore", showMore);
			intent.putExtra("alreadyshown", skip);
			intent.putExtra(EXTRA_STAGE, stage);
			intent.putExtra("algo", algo.toString());
			KanjiDrawing.DrawnStroke.saveToIntent(intent, strokes);
			start();
		}

		public void run() {
			try {
				// Reads the static list without taking listSynch.
				final KanjiMatch[] matches = list.getTopMatches(info,
						algo, progress);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						String[] chars = new String[matches.length];
						for (int i = 0; i < matches.length; i++) {
							chars[i] = matches[i].getKanji().getKanji();
						}
						intent.putExtra("matches", chars);
						activity.startActivityForResult(intent, 0);
					}
				});
			} finally {
				// This dismissal also runs when matching throws, so the dialog never stays on
				// screen after a failure.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Builds a KanjiInfo labelled "?" from the drawn strokes, keeping only each stroke's start and
	 * end points, and calls finish() before returning it for matching.
	 */
	static KanjiInfo getKanjiInfo(KanjiDrawing.DrawnStroke[] strokes) {
		KanjiInfo info = new KanjiInfo("?");
		for (KanjiDrawing.DrawnStroke stroke : strokes) {
			InputStroke inputStroke = new InputStroke(stroke.getStartX(),
					stroke.getStartY(), stroke.getEndX(), stroke.getEndY());
			info.addStroke(inputStroke);
		}
		info.finish();
		return info;
	}

}
