/*
 * Shows the explanation layout in portrait with no title bar; requestWindowFeature must run before
 * setContentView.
 */
package jp.brironor.MugenExtreme;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

public class ExplanationActivity  extends Activity{

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.explanation);
	}
}
