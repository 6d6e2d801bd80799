package jp.brironor.MugenExtreme;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Game screen: hosts MugenExtremeView and hands it the display size, the saved player name and
 * the accelerometer readings.
 */
public class MugenExtremeActivity extends Activity implements SensorEventListener{
	private MugenExtremeView view;
	private SensorManager sensorManager;

	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		view = new MugenExtremeView(this);
		setContentView(view);
		Display display = getWindowManager().getDefaultDisplay();
		view.setPosi(display.getWidth(), display.getHeight());
		// the name saved by NameOptionActivity
		view.setPrefName(getSharedPreferences("NameOptionActivity", MODE_PRIVATE).getString("name", ""));
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume(){
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause(){
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The reading points away from the side tilted down on x and toward it on y, while the
		// screen's x grows to the right and y downward.
		view.setAcce(-event.values[0], event.values[1]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
