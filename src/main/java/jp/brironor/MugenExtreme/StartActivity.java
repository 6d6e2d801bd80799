/*
 * Menu screen in portrait with no title bar. The image button opens MugenExtremeActivity, button1
 * opens ExplanationActivity and button2 opens NameOptionActivity, each through an Intent that
 * names the fully qualified class.
 */
package jp.brironor.MugenExtreme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

public class StartActivity extends Activity implements View.OnClickListener{
	private ImageButton imagebutton1;
	private Button button1,button2;
	

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.start);
		imagebutton1 = (ImageButton) findViewById(R.id.imageButton1);
		imagebutton1.setOnClickListener(this);
		button1=(Button)findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2=(Button)findViewById(R.id.button2);
		button2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v== imagebutton1){
			Intent intent=new Intent();
			// setClassName resolves the class inside this app's package, and each click starts a
			// new activity on top of the menu, which stays on the back stack.
			intent.setClassName(this,"jp.brironor.MugenExtreme.MugenExtremeActivity");
			startActivity(intent);
		}
		if(v== button1){
			Intent intent=new Intent();
			intent.setClassName(this,"jp.brironor.MugenExtreme.ExplanationActivity");
			startActivity(intent);
		}
		if(v== button2){
			Intent intent=new Intent();
			intent.setClassName(this,"jp.brironor.MugenExtreme.NameOptionActivity");
			startActivity(intent);
		}
	}
}
