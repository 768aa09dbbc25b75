/*
 * Stand-in for the device that hosts the app: under Robolectric it starts the manifest's launcher
 * activity with the server setting pointing at the stub article server (system property "server"),
 * runs the main looper as a device would, follows each screen the app opens and prints what it
 * shows. Started by stubs/host/start-app, after the stub server.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovan.weimei.android.constants.AppConstants;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** How long the looper runs on each screen, in 20 ms steps. */
	private static final int STEPS = 400;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.getInstance(app).saveString(AppConstants.SERVER_KEY,
				System.getProperty("server", "http://127.0.0.1:8090"));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			intent = null;
			for (int i = 0; i < STEPS && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
				Thread.sleep(20);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			Set<String> texts = new LinkedHashSet<>();
			collect(activity.getWindow().getDecorView(), texts);
			System.out.println("== " + screen.getSimpleName() + ": " + String.join(" | ", texts));
		}
	}

	private static void collect(View view, Set<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
