/*
 * Starts one loopback HTTP server per test class. Before each test it points the JVM's HTTP proxy
 * at a port with nothing listening, so network calls fail until a test calls online(). online()
 * moves only the proxy port onto the server. The other helpers drive activities under Robolectric
 * and run the main looper after each action, so posted work completes before assertions.
 */
package com.misavo.dict;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The setup the tests share: the device's data folder, and the JVM's HTTP proxy on loopback, a
 * closed port (offline) unless a test goes online through a server that answers 200, and 404 on
 * /missing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
	static ServerSocket server;
	static int closedPort;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port; binding to loopback keeps the server on this
		// machine only.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread serving = new Thread(() -> {
			while (true) {
				// Connections are served one at a time and closed. The request line is read and
				// headers are skipped up to the blank line. An empty-bodied reply is written, its
				// status depending only on whether the request contains /missing.
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					String request = in.readLine();
					while (!in.readLine().isEmpty()) {
					}
					socket.getOutputStream().write(("HTTP/1.1 "
							+ (request.contains("/missing") ? "404 Not Found" : "200 OK")
							+ "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
				} catch (IOException e) {
					// close() in stopServer makes accept throw, which ends this loop.
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive after the tests.
		serving.setDaemon(true);
		serving.start();
		// The port is bound and released at once, leaving a port that refuses connections.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
	}

	@AfterClass
	public static void stopServer() throws IOException {
		server.close();
	}

	@Before
	public void offline() {
		new File("/data/data/com.misavo.dict").mkdirs();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Set before every test, so each starts offline even after a test that went online.
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
	}

	static void online() {
		// Changes only the port; the host set by offline() must already be in place, which holds
		// inside any test.
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** The texts that the activity's screen shows. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// Buttons are TextViews too, so their labels are collected; views not shown are left out.
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Taps the word page's bar item, then the action at position in its grid. */
	static void wordPageAction(SearchResultActivity page, int position) {
		find(page.getWindow().getDecorView(), ImageButton.class).performClick();
		ViewGroup grid = (ViewGroup) shadowOf(page.getApplication()).getLatestPopupWindow()
				.getContentView();
		((ViewGroup) grid.getChildAt(0)).getChildAt(position).performClick();
		idle();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Depth-first in child order, so the first match is the earliest in the tree; the view
		// itself is checked first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE or _NEGATIVE) of the dialog shown last. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread until another thread's work makes done true, for 5 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of a looper run plus a 10 ms sleep; on time-out it returns quietly,
		// so callers check the condition afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
	}

	/** Waits for the activity that another thread has the activity start. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// peek leaves the intent queued, so the following get can take it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return next;
	}
}
