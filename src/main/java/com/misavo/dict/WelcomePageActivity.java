/*
 * Splash screen that plays a frame animation, makes sure the dictionary database file exists by
 * copying it from a raw resource, then checks connectivity on a background thread. The thread
 * posts a Boolean to a main-thread Handler, which shows a network toast and opens the next screen:
 * the help screen on first launch, marked by the silentMode preference, and the main screen
 * afterwards. onPause, onStop and onDestroy set ActivityState to 1, and only the handler reads it.
 */
package com.misavo.dict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.misavo.checkhttp.checkhttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WelcomePageActivity extends Activity {
	public static String dbName = "dict.db";
	/**
	 * Both checkDataBase and copyDataBase build the dict.db path from this directory.
	 */
	private static String DATABASE_PATH = "/data/data/com.misavo.dict/databases/";
	private ImageView welcomeImage;
	private AnimationDrawable welcomeAnimation;
	private Thread t;
	private Intent intent;

	private boolean URLResult;
	/**
	 * Stays 0 until the first pause and is never set back, so once the splash has been left it
	 * remains 1.
	 */
	private int ActivityState;

	@Override
	protected void onStop() {
		super.onStop();
		ActivityState = 1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityState = 1;
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityState = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomepage);
		// 开启新回复通知
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.NotificationBar);
		// 开启友盟错误统计
		MobclickAgent.onError(this);
		// 设置在线参数监听器
		MobclickAgent.updateOnlineConfig(this);

		// 显示动画
		welcomeImage = (ImageView) findViewById(R.id.welcomepageimageView2);
		welcomeImage.setBackgroundResource(R.anim.animationlist);
		// The background is cast to AnimationDrawable here but only started in
		// onWindowFocusChanged, once the window is attached.
		welcomeAnimation = (AnimationDrawable) welcomeImage.getBackground();
		// 检测数据库是否存在，不存在就创建并且加载数据
		boolean dbExist = checkDataBase();
		// The file is copied only when opening fails, so an existing database is never
		// overwritten.
		if (!dbExist) {
			try {
				copyDataBase();

			} catch (IOException e) {
				// A failed copy becomes an Error, which ends the app at startup.
				throw new Error("Error copying database");
			}

		}

		// 此handler用于接收内部类线程得到的值，并用其作出程序判断
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// the user has left: no toast, and no screen opened after them
				if (isFinishing()) {
					return;
				}
				URLResult = (Boolean) msg.obj;
				// The success toast needs the screen still in the foreground, while the failure
				// toast shows regardless of ActivityState.
				if (URLResult == true && (ActivityState != 1)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.InternetState1, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 55);
					toast.show();
				} else if (URLResult == false) {
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.InternetError, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 0, 55);
					toast.show();
				}

				// 读取silentMode配置,调转相应的Activity
				intent = new Intent();
				String PREFS_NAME = "Note.sample.roiding.com";
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						Activity.MODE_PRIVATE);
				// Missing on first run, so the default false applies; it is set to true before the
				// help screen opens, so help shows only once.
				boolean silent = settings.getBoolean("silentMode", false);
				// 首次启动时显示帮助页面
				if (silent == false) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("silentMode", true);
					editor.commit();
					intent.setClass(WelcomePageActivity.this,
							HelpActivity.class);
					intent.putExtra("NEXTACTIVITY", "MainActivity");
					startActivity(intent);
					// Finishing here means Back from the next screen does not return to the
					// splash.
					WelcomePageActivity.this.finish();
					WelcomePageActivity.this.overridePendingTransition(
							R.anim.hold, R.anim.zoom_exit);
				}
				// 非首次启动直接进入主界面
				else {
					intent.setClass(WelcomePageActivity.this,
							MainActivity.class);
					startActivity(intent);
					WelcomePageActivity.this.finish();
					WelcomePageActivity.this.overridePendingTransition(
							R.anim.hold, R.anim.zoom_exit);
				}
			}
		};

		// 此内部类用于检测URL连接是否通畅
		class urlCheckThread implements Runnable {
			private boolean urlResult;

			public void run() {
				// 此处需要注意，这里一定要记属联网
				urlResult = new checkhttp().urlCheck("http://www.baidu.com");
				// The Boolean result travels in msg.obj, and the handler unboxes it.
				Message msg = handler.obtainMessage();
				msg.obj = urlResult;
				handler.sendMessage(msg);
			}
		}
		urlCheckThread urlcheckthread = new urlCheckThread();
		// Leaving the splash depends on this thread: the next screen opens only when the handler
		// receives its message.
		t = new Thread(urlcheckthread);
		t.start();
	}

	// 从raw资源复制数据库文件
	public void copyDataBase() throws IOException {
		String databaseFilenames = DATABASE_PATH + dbName;
		File dir = new File(DATABASE_PATH);
		// mkdir creates only the last folder level and its result is not checked.
		if (!dir.exists()) // 判断文件夹是否存在，不存在就新建一个
			dir.mkdir();
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(databaseFilenames);
			// 得到数据库文件的写入流
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		InputStream is = this.getResources().openRawResource(R.raw.test);

		// test是我的数据库文件，放在res下的raw文件夹中 得到数据库文件的数据流

		byte[] buffer = new byte[8192];
		int count = 0;

		try {
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
		} catch (IOException e1) {
			// a partial copy would pass checkDataBase on the next start
			is.close();
			os.close();
			new File(databaseFilenames).delete();
			throw e1;
		}
		try {
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测数据库是否存在 .
	 * 
	 * @return 存在true 不存在false
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			// 数据库存在返回一个SQLiteDatabase 否则返回null
			checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		welcomeAnimation.start();
	}
}
