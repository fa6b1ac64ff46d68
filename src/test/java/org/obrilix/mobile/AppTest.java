package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.obrilix.stubs.StandInServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the stand-in server. Background tasks run in place, and
 * their results reach the screen when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.Tabs.class, TabShadows.Host.class, TabShadows.Spec.class,
		TabShadows.IntentContent.class })
public abstract class AppTest {

	protected MainActivity main;

	@Before
	public void standIn() throws IOException {
		StandInServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TabShadows.started.clear();
	}

	protected MainActivity startApp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Selects a tab as a tap on it would, and returns the activity it hosts. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(String title) {
		if (main == null) {
			startApp();
		}
		main.getTabHost().setCurrentTabByTag("tab" + title);
		idle();
		return (T) TabShadows.started.get("tab" + title);
	}

	/** Starts the activity that the given one asked for last, which must be of the given class. */
	protected static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
