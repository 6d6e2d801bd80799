/*
 * Checks the start menu under Robolectric, from the launcher intent to the screens its buttons
 * start. open is shared with GameTest: it starts the menu, clicks one button, then builds and sets
 * up whichever activity that click started, so each test acts on the activity the menu really
 * targets. The returned controller lets callers drive the opened activity's lifecycle further.
 */
package jp.brironor.MugenExtreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1, 3 and 4: the menu and the screens that its buttons open; job 2 is in GameTest. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Starts the menu from the launcher's intent, presses a button and starts what it opens. */
	static ActivityController<? extends Activity> open(int button) throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Makes starting an activity not declared in the manifest fail, so a button aimed at a
		// missing screen fails the test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup takes the menu through create, start and resume so its buttons respond to clicks.
		Activity menu = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		menu.findViewById(button).performClick();
		// The click only records the start; the recorded intent names the activity class to build.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Built with that same intent, so the target sees what the menu sent.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	@Test
	public void launcherOpensMenu() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher entry must resolve to the menu, not straight to the game.
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		assertNotNull(((ImageView) menu.findViewById(R.id.imageView2)).getDrawable());
		assertEquals("How to play", ((TextView) menu.findViewById(R.id.button1)).getText().toString());
		assertEquals("Name settings", ((TextView) menu.findViewById(R.id.button2)).getText().toString());
	}

	@Test
	public void howToPlayShowsExplanation() throws Exception {
		Activity explanation = open(R.id.button1).get();
		assertTrue(explanation instanceof ExplanationActivity);
		assertNotNull(((ImageView) explanation.findViewById(R.id.imageView1)).getDrawable());
		assertTrue(((TextView) explanation.findViewById(R.id.TextView01)).getText().toString().contains("10000 km"));
	}

	@Test
	public void nameSettingsSavesNameAgeAndItem() throws Exception {
		Activity options = open(R.id.button2).get();
		assertTrue(options instanceof NameOptionActivity);
		((EditText) options.findViewById(R.id.name)).setText("Taro");
		((EditText) options.findViewById(R.id.age)).setText("12");
		((Spinner) options.findViewById(R.id.spinner1)).setSelection(1);
		options.findViewById(R.id.optionsavebtn).performClick();

		SharedPreferences pref = options.getSharedPreferences("NameOptionActivity", Context.MODE_PRIVATE);
		assertEquals("Taro", pref.getString("name", null));
		// Age is saved as the typed string.
		assertEquals("12", pref.getString("age", null));
		assertEquals(options.getResources().getStringArray(R.array.item_label)[1], pref.getString("item", null));
		// Saving also shows a dialog, which must still be open.
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(saved.isShowing());
	}
}
