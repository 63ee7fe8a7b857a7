/*
 * Shows the splash layout without a title bar, then after a 2000 ms delay opens the main menu and
 * closes itself. The delay is a message posted with what 0 to a handler built on the UI thread,
 * which onStop and onRestart cancel and re-post.
 */
package nba.MBlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

public class SplashActivity extends Activity {
	private static String TAG = "Game";
	private ImageView splash; 
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(TAG, "Splash/setContentView before");
		setContentView(R.layout.splash);
		Log.d(TAG, "Splash/initialize before");
		initialize();
	}
	private void initialize() {
		handler = new Handler() {
    		public void handleMessage(Message msg) {
    			Log.d(TAG, "Splash/startActivity before");
    			// Opening the menu and finishing here keeps the splash off the back stack, so Back
    			// from the menu does not land on it.
    			startActivity(new Intent(SplashActivity.this, GalleryMain.class));
    			Log.d(TAG, "Splash/finish before");
    			finish();
    		}
    	};
    	// onStop removes messages with what 0, so this value must match the one posted here.
    	handler.sendEmptyMessageDelayed(0, 2000);
	}   

	// A splash that is left, or recreated, before the delay ends opens no menu; back again, it
	// waits the delay anew.
	@Override
	protected void onStop() {
		handler.removeMessages(0);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handler.sendEmptyMessageDelayed(0, 2000);
	}
}
