/*
 * Checks the app's start paths under Robolectric. A first start with no database copies the
 * database, shows the network-error toast and goes through the help screen to MainActivity. A
 * later start that is online goes straight to MainActivity, and help opened from settings only
 * closes back to settings. The last test checks checkhttp's urlCheck against the fixture's HTTP
 * server.
 */
package com.misavo.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.misavo.checkhttp.checkhttp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class StartTest extends AppFixture {
	/**
	 * The app's database file. Deleting it before the welcome screen starts makes that start the
	 * first-run one, and its non-zero length afterwards shows the copy happened.
	 */
	private static final File DB = new File("/data/data/com.misavo.dict/databases/dict.db");

	private String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void firstStartOfflineCopiesTheDatabaseAndLeadsThroughHelpToMain() throws Exception {
		// The boolean result is ignored, so a file that is already absent leads to the same
		// first-run start.
		DB.delete();
		WelcomePageActivity welcome = start(WelcomePageActivity.class, null);
		Intent help = nextStarted(welcome);
		assertTrue(DB.length() > 0);
		// Only laterStartOnlineOpensMain calls online(), so this start is offline and the latest
		// toast is InternetError.
		assertEquals(string(R.string.InternetError), ShadowToast.getTextOfLatestToast());
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help intent names the screen that follows help as a plain string extra, and the
		// click below is expected to follow it to MainActivity.
		assertEquals("MainActivity", help.getStringExtra("NEXTACTIVITY"));
		// The welcome screen finishes once it hands off, so it is not left on the back stack.
		assertTrue(welcome.isFinishing());

		HelpActivity helpPage = start(help);
		click(helpPage, R.id.helpbutton);
		assertEquals(MainActivity.class.getName(),
				shadowOf(helpPage).getNextStartedActivity().getComponent().getClassName());
		assertTrue(helpPage.isFinishing());
	}

	@Test
	public void laterStartOnlineOpensMain() throws Exception {
		// Storing silentMode as true in this preference file marks a start that is not the first.
		// commit() writes it synchronously, so the activity started next already reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Note.sample.roiding.com", 0)
				.edit().putBoolean("silentMode", true).commit();
		// After online() the expected toast is InternetState1, and the target is MainActivity with
		// no help screen in between.
		online();
		Intent main = nextStarted(start(WelcomePageActivity.class, null));
		assertEquals(string(R.string.InternetState1), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void helpFromSettingsReturnsToSettings() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// bottombutton5 opens SettingActivity, recognised below by the settings title among its
		// texts.
		click(main, R.id.bottombutton5);
		SettingActivity settings = start(shadowOf(main).getNextStartedActivity());
		assertTrue(texts(settings).contains("设置"));
		click(settings, R.id.settinghelp);
		HelpActivity help = start(shadowOf(settings).getNextStartedActivity());
		click(help, R.id.helpbutton);
		// Opened from settings, help starts nothing on its button and only finishes, leaving
		// settings alive underneath. This differs from the first start, where the NEXTACTIVITY
		// extra makes help start MainActivity.
		assertNull(shadowOf(help).getNextStartedActivity());
		assertTrue(help.isFinishing());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void urlCheckIsTrueOnlyForAnHttp200() {
		// The fixture server's root answers 200 and gives true. A path the server does not serve
		// and a port with no listener both give false.
		String server = "http://127.0.0.1:" + AppFixture.server.getLocalPort();
		assertTrue(new checkhttp().urlCheck(server + "/"));
		assertFalse(new checkhttp().urlCheck(server + "/missing"));
		assertFalse(new checkhttp().urlCheck("http://127.0.0.1:" + closedPort + "/"));
	}
}
