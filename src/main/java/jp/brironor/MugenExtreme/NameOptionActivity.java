/*
 * Lets the user enter a name and an age and pick a label from a spinner, then saves all three as
 * strings in the private preferences file "NameOptionActivity" when the save button is pressed.
 * onCreate clears both text fields and fills the spinner from the item_label array before it wires
 * the button. onClick reads the spinner's current choice, writes the values with commit and then
 * shows a confirmation dialog.
 */
package jp.brironor.MugenExtreme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class NameOptionActivity extends Activity implements View.OnClickListener{
	private EditText name,age;
	private Spinner spinner1;
	private Button saveButton;
	private String item;
	
	
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.name);
		name=(EditText)findViewById(R.id.name);
		name.setText("");
		age=(EditText)findViewById(R.id.age);
		age.setText("");
		initSpinners();	
		saveButton=(Button)findViewById(R.id.optionsavebtn);
		saveButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v==saveButton){
			item = spinner1.getSelectedItem().toString();
			SharedPreferences pref = getSharedPreferences("NameOptionActivity", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            
            // store the entered values
            editor.putString("name", name.getText().toString());
            editor.putString("age", age.getText().toString());
            editor.putString("item",item);
            // commit writes before it returns, so the values are stored by the time the dialog
            // appears.
            editor.commit();
            
            showDialog(this,"","\u30c7\u30fc\u30bf\u3092\u4fdd\u5b58\u3057\u307e\u3057\u305f\u3002 "); 
            return;
		}
	}

	/** Sets up the spinner. */ 
    private void initSpinners() { 
    	spinner1 =(Spinner)findViewById(R.id.spinner1); 
    	String[]items = getResources().getStringArray(R.array.item_label); 
 	   
    	// simple_spinner_item shows the chosen entry and setDropDownViewResource styles the open
    	// list; the first array entry is selected at the start.
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items); 
    	spinner1.setAdapter(adapter); 
    	adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item); 
    } 
    
    /** Shows a message dialog. */
    private static void showDialog(final Activity activity, String title,String text){
    	AlertDialog.Builder ad = new AlertDialog.Builder(activity);
    	
    	ad.setTitle(title);
    	ad.setMessage(text);
     
    	// OK button
    	ad.setPositiveButton("OK",new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int whichButton) {
    			// Pressing OK sets RESULT_OK on the activity, and the positive button also
    			// dismisses the dialog.
    			activity.setResult(Activity.RESULT_OK);
    		}
    	});
    	ad.create();
    	ad.show();
    }
}
