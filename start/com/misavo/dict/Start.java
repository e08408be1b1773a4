/*
 * Runs as a JUnit test, so Robolectric builds the app and its resources before the walk begins.
 * The loop follows whatever chain of screens the launcher intent leads to and stops at the first
 * MainActivity.
 */
package com.misavo.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in Robolectric, its host here (mvn test -Dtest=Start): opens the launcher
 * activity, follows each screen that it opens through to the main screen, pressing the help's
 * button on the way, and prints what each screen shows. The network is off, as AppFixture sets
 * it.
 */
public class Start extends AppFixture {

	/**
	 * Prints the screen's texts, then any toast shown since the last print. Resetting ShadowToast
	 * keeps one toast from being printed again under the next screen.
	 */
	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}

	@Test
	public void run() throws Exception {
		// The launch intent comes from the package manager, so the walk begins at the manifest's
		// launcher activity rather than at a class named here.
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.misavo.dict");
		Activity screen = start(next);
		while (!(screen instanceof MainActivity)) {
			// The next intent is taken and the screen printed before the next screen starts, so
			// each toast is printed with the screen that raised it.
			next = nextStarted(screen);
			print(screen);
			screen = start(next);
			// Help opens its next screen only when its button is pressed, so the button is clicked
			// here and the intent it starts is followed.
			if (screen instanceof HelpActivity) {
				print(screen);
				click(screen, R.id.helpbutton);
				screen = start(shadowOf(screen).getNextStartedActivity());
			}
		}
		print(screen);
	}
}
