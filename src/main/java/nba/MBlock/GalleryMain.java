/*
 * Builds the game's main menu and its dialogs. It first sets up OpenFeint with keys from string
 * resources, then hides the title bar, shows the menu layout and wires each button. The two start
 * buttons open MovingBlock with a "row_num" extra of 3 or 4. The help button shows an inflated
 * layout in an alert, the high-score button opens the OpenFeint leaderboards and quit closes the
 * menu. onCreateDialog builds the info, exit and help dialogs for the ids passed to showDialog,
 * and onKeyDown turns Back into the exit dialog.
 */
package nba.MBlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;

public class GalleryMain extends Activity {
	private static String TAG = "Game";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Main Activity Start");
        
        //오픈피인트 api key 값 추가
        OpenFeintSettings settings = new OpenFeintSettings("Gallery", getString(R.string.of_product_key), getString(R.string.of_product_secret), getString(R.string.of_clint_app_id));
		// The delegate is an empty anonymous subclass, so no OpenFeint callbacks are handled here.
		// Setup runs before any button exists, so the leaderboard button can only be pressed
		// afterwards.
		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
		Log.d(TAG, "Main Activity 100");
		
		// Android rejects a window feature request made after content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Log.d(TAG, "Main Activity 105");
		setContentView(R.layout.tile_main);
		Log.d(TAG, "Main Activity 110");
		
		// 도움말 버튼
		Button btnHelp = (Button)findViewById(R.id.help);
		btnHelp.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// A new help view is inflated on every click with no parent, so no view is reused
				// across dialogs.
				LinearLayout linear = (LinearLayout) View.inflate(GalleryMain.this, R.layout.help, null);
				new AlertDialog.Builder(GalleryMain.this)
				.setTitle(getString(R.string.menu4))
				.setIcon(R.drawable.icon)
				.setView(linear)
				.setPositiveButton(getString(R.string.close), null)
				.show();
			}
		});
		Log.d(TAG, "Main Activity 120");
		// 게임시작 버튼 - 행의 수 3개
		Button btnBeginner = (Button)findViewById(R.id.beginner);
		btnBeginner.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent it = new Intent (GalleryMain.this, MovingBlock.class);
				
				// The beginner and start buttons open the same activity and differ only in this
				// value: 3 here, 4 below.
				it.putExtra("row_num", 3);
				startActivity(it);
			}
		});
		Log.d(TAG, "Main Activity 130");
		
		// 게임시작 버튼 - 행의 수 4개
		Button btnStart = (Button)findViewById(R.id.start);
		btnStart.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent it = new Intent (GalleryMain.this, MovingBlock.class);
				it.putExtra("row_num", 4);
				startActivity(it);
			}
		});	
		Log.d(TAG, "Main Activity 140");
		// 하이스코어 버튼
		 Button btnHighscore = (Button) findViewById(R.id.highscore);
		 btnHighscore.setOnClickListener(new View.OnClickListener(){
		 
		 public void onClick(View v){
		 	Log.d(TAG, "btnHighscore.setOnClickListener");
		 	Dashboard.openLeaderboards();
		 }
		 });

		// 게임 종료 버튼
		Button btnQuit = (Button)findViewById(R.id.quit);
		btnQuit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Quit closes the menu at once, without the confirmation that Back gets through
				// the exit dialog.
				finish();
			}
		});
    }
    /**
     * These ids are the cases onCreateDialog matches, so the values must stay distinct.
     */
    final static int InfoDialog = 0;
    final static int ExitDialog = 1;
    final static int HelpDialog = 2;
    

	// 정보, 종료, 도움말 다이얼로그 설정
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Any id the switch does not match leaves this null, and null is returned.
    	Dialog dialog = null;
    	switch (id) {
    		case InfoDialog:
    			// Activity keeps a dialog built here per id and reuses it on later showDialog
    			// calls, so text from the string resources is read only once.
    			dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.info_title))
				.setMessage(new StringBuilder()
					.append(getString(R.string.app_name)).append(" ").append(getString(R.string.app_ver)).append("\n")
					.append("(c) Copyright 2010 Blockworks Studio. \nAll Rights Reserved. \n\n")
					.append("www.twitter.com/blockworks_studio")
					.toString())
				.setIcon(R.drawable.icon)
				.setPositiveButton(getString(R.string.close), null)
				.create();
    			break;
    		case ExitDialog:
    			dialog = new AlertDialog.Builder(this)
    			.setTitle(getString(R.string.app_name))
    			.setMessage(getString(R.string.finish))
    			.setIcon(R.drawable.icon)
    			.setPositiveButton(getString(R.string.yes), 
    					new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int whichButton) {
    							// Yes closes the menu, while No has a null listener and only
    							// dismisses.
    							finish();
    						}
    			})
    			.setNegativeButton(getString(R.string.no), null)
    			.create();
    			break;
    		case HelpDialog:
    			dialog = new AlertDialog.Builder(this)
    			.setTitle(getString(R.string.help_title))
    			.setMessage(new StringBuilder()
    					.append(getString(R.string.help01)).append("\n")
    					.append(getString(R.string.help02)).append("\n")
    					.toString())
    			.setIcon(R.drawable.icon)
    			.setPositiveButton(getString(R.string.close), null)
    			.create();
    			break;
    	}
		return dialog;
    }
    
    // 뒤로 버튼은 종료 다이얼로그 표시, 메뉴 버튼 외의 키는 소비
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The superclass handler runs once for every key but back, which only the exit dialog
    	// handles; its first return value is thrown away.
    	if (keyCode != KeyEvent.KEYCODE_BACK) super.onKeyDown(keyCode, event);
    	boolean result = true;
    	switch (keyCode) {
    	// Back shows the exit dialog and is consumed here.
    	case KeyEvent.KEYCODE_BACK:
    		showDialog(ExitDialog);
    		break;
    	// Only the menu key returns the superclass result; every other key keeps the default
    	// true and is consumed here.
    	case KeyEvent.KEYCODE_MENU:
    		result = super.onKeyDown(keyCode, event);
    		break;
    	default:
    		break;
    	}
    	return result;
    }
}
