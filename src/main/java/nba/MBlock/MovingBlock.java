/*
 * Runs a block puzzle on a grid of TOTAL_WIDTH columns by TOTAL_HEIGHT rows, held in ArrIndex (0
 * empty, 1 to 19 a color, TOTAL_COLOR a bomb) and mirrored in the ArrBlockButton backgrounds. A
 * Handler ticks once a second, and on every eleventh tick loadBlock pushes the board up one row
 * and deals a new bottom row; a block already in the top row costs a heart and, while hearts
 * remain, wipes the board. Taps go to pressBlock, which selects a column's top block, drops it
 * onto another column and removes three equal blocks stacked there, or fires a bomb that clears
 * three cells of a column. Each clear raises nScore through setScore, which may also request a
 * bomb for the next row, and reaching Level times LEVEL_UP_SCORE pauses the clock and offers the
 * next level in a dialog. TimerStatus, Heart and the single handler message code tie the lifecycle
 * methods, dialogs and buttons to that clock.
 */
package nba.MBlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.Random;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

/**
 * Cells are indexed row-major, index = TOTAL_WIDTH * row + column, with row 0 at the top; for
 * example with 4 columns, row 2 column 1 is cell 9, and the cells above and below it are 5 and 13.
 */
public class MovingBlock extends Activity {
	private static String TAG = "Game";
	static final int BLOCK_SCORE  	= 2;
    /**
     * Each clear at level L adds L*10 + INCREASE_SCORE points, so 30 at level 1 and 40 at level 2.
     */
    static final int INCREASE_SCORE = 20;
    /**
     * Level L ends when nScore reaches L * LEVEL_UP_SCORE, so level 1 ends at 5000 and level 2 at
     * 10000; the score carries over between levels.
     */
    static final int LEVEL_UP_SCORE = 5000;
    static final int TOTAL_HEART = 3;
    /**
     * Number of rows. loadBlock's new-row rule reads the two rows above the bottom, so it relies
     * on at least three rows.
     */
    static final int TOTAL_HEIGHT = 10;
    /**
     * Colors 1 to Level + START_COLOR_NUM are dealt at each level, four at level 1, until level
     * 16, from which all 19 are used.
     */
    static final int START_COLOR_NUM = 3;
    static final int MAX_BONUS_BLOCK = 4;
    /**
     * Color indexes run from 0 (empty) to TOTAL_COLOR-1. The value TOTAL_COLOR itself marks a
     * bomb, which has no ArrColor entry and is painted with ArrColorBomb instead.
     */
    static final int TOTAL_COLOR = 20;

    /**
     * Selection state: PRESS_BLOCK means the top block at nPressBlockIndex is highlighted, and the
     * next tap on another column will move it.
     */
    static final int NO_PRESS_BLOCK = 0;
    static final int PRESS_BLOCK = 1;
    
    /**
     * Ids passed to showDialog and handled in onCreateDialog and onPrepareDialog.
     */
    static final int InfoDialog = 0;
    static final int ExitDialog = 1;
    static final int HelpDialog = 2;
    static final int NewDialog = 3;
    static final int BuyDialog = 4;
    static final int ExitDialog2 = 5;

    /**
     * TIMER_NORMAL is both a TimerStatus value and the handler's message code. While the status is
     * TIMER_PAUSE, a tick does no work and does not reschedule.
     */
    static final int TIMER_NORMAL = 0;
    static final int TIMER_PAUSE = 1;
    static final int TIMER_FORWARD = 2;

    /**
     * Ticks counted before a row is pushed. The progress bar gains 100 / TIMER_SEC = 10 per tick,
     * so it reaches 100 on the tick before the push.
     */
    static final int TIMER_SEC = 10;

    int nPressBlockStatus = NO_PRESS_BLOCK;
    /**
     * -1 when nothing is selected; otherwise the cell index of the highlighted block, which
     * loadBlock keeps in step when the board shifts up.
     */
    int nPressBlockIndex = -1;
    
    Animation  anim;
    Vibrator vibe;
    private AdView ADam_adView = null;
    private com.google.ads.AdView AdMob_adView = null;
    String country_en = "";
    String country_ko = "";
    int flag = 0;
    int type = 0;
    int answer = 0;
    
    /**
     * Contents of each cell: 0 empty, 1 to 19 a color, TOTAL_COLOR a bomb. Every method that
     * writes it repaints the matching button to match.
     */
    int[] ArrIndex;
    /**
     * Visit marks for checkPuzzle, where nonzero means already reached; pressBlock zeroes it on
     * each tap.
     */
    int[] ArrBlockTemp;
    /**
     * Column count, read from the launching intent's row_num extra; the board holds TOTAL_WIDTH *
     * TOTAL_HEIGHT cells.
     */
    int TOTAL_WIDTH;
    /**
     * Drawable resource id for each color index, filled by initBlock; entry 0 is the blank cell.
     */
    int[] ArrColor = new int[TOTAL_COLOR];
    int ArrColorBomb;
    /**
     * Drawable that highlights the selected block. The block's ArrIndex value is left unchanged,
     * so repainting with ArrColor removes the highlight.
     */
    int ArrColorPress;
    Button ArrBlockButton[];

    /**
     * setScore sets this to 1 to ask for a bomb; loadBlock consumes it on the next row push and
     * resets it.
     */
    int BonusFlag=0;
    
    int CurrentButtonIndex;
    /**
     * Lives left, starting at TOTAL_HEART; loadBlock lowers it, and the handler ends the game when
     * it reaches 0.
     */
    int Heart;
    int Level;
    int nScore;
    int TimerStatus;
    /**
     * Ticks since the last row push; see mHandler.
     */
    int TimerCount;
    
    ProgressBar m_ProgressTimer;
    TextView scoretxt, leveltxt, hearttxt;
    /**
     * The activity itself, used as the context for dialogs, toasts and callbacks.
     */
    Activity mParent;
    
	/**
	 * Builds the board from the row_num extra and then wires the buttons. The arrays must be sized
	 * before the grid loop fills them. initBlock must run after the text views and progress bar
	 * are found, because it paints every button, writes the score and heart text and resets the
	 * bar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
        Log.d(TAG, "Puzzle onCreate 100");
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	// A missing extra gives 0 columns and so an empty board.
    	TOTAL_WIDTH  = getIntent().getIntExtra("row_num", 0);
    	Log.d(TAG, "TOTAL_WIDTH : " + TOTAL_WIDTH);
        ArrBlockButton = new Button [TOTAL_WIDTH* TOTAL_HEIGHT];
        ArrIndex = new  int [TOTAL_WIDTH* TOTAL_HEIGHT];
        ArrBlockTemp = new  int [TOTAL_WIDTH* TOTAL_HEIGHT];

        setContentView(R.layout.blockpuzzle);    
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.blocktable);
   
        if (TOTAL_WIDTH==3) r1.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_3_10)); 
        mParent = this;
        Log.d(TAG, "Puzzle onCreate 200");
		                
	    initAD();
        Log.d(TAG, "Puzzle onCreate 400");

    	TableLayout tl = (TableLayout)findViewById(R.id.row1);
        Log.d(TAG, "Puzzle onCreate 410");

    	for (int i=0; i < TOTAL_HEIGHT; i++)
    	{
    		TableRow tr = new TableRow(this);
    	    tr.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
    	    
            Log.d(TAG, "Puzzle onCreate 420 " + i);
    		for (int j=0; j < TOTAL_WIDTH; j++)
    		{
    			// Button ids are offset by 10000 so they stay distinct; with 4 columns, row 2
    			// column 1 gets id 10009 and sits at array index 9.
    			ArrBlockButton[TOTAL_WIDTH  * i + j] = new Button(this);
    	    	ArrBlockButton[TOTAL_WIDTH  * i + j].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
    	    	ArrBlockButton[TOTAL_WIDTH  * i + j].setId (TOTAL_WIDTH * i + 10000 + j);
    	    	ArrBlockButton[TOTAL_WIDTH  * i + j].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Finds the tapped button's array index by comparing ids across the whole
						// grid; the match is TOTAL_WIDTH * i + j for that button.
						for(int i=0;i<ArrBlockButton.length;i++){
							if (ArrBlockButton[i].getId() == v.getId()){
								Log.d(TAG, "Click CurrentButtonIndex " + i + " " + ArrBlockButton.length);
								CurrentButtonIndex = i; 
								break;
							}
						}
						pressBlock(CurrentButtonIndex);
					}
				});
	    	    tr.addView(ArrBlockButton[TOTAL_WIDTH  * i + j]);
    		}	
            Log.d(TAG, "Puzzle onCreate 440 " + i);
    	    tl.addView(tr,new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));	        
    	}
        Log.d(TAG, "Puzzle onCreate 500");

        Log.d(TAG, "Puzzle onCreate 600");
        scoretxt = (TextView)findViewById(R.id.score);
        leveltxt = (TextView)findViewById(R.id.level);
        hearttxt = (TextView)findViewById(R.id.heart);

        Log.d(TAG, "Puzzle onCreate 650");
    	m_ProgressTimer = (ProgressBar) findViewById(R.id.pbar);

        Button b = (Button)findViewById(R.id.pause);
    	// Pausing stops the clock: the pending tick arrives, sees TIMER_PAUSE and does not
    	// reschedule. The help dialog's Close button resumes it.
    	b.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			TimerStatus = TIMER_PAUSE;
    			showDialog(HelpDialog);
    		}
    	});

        b = (Button)findViewById(R.id.forward);
    	// Skips the wait for the next row. The player gets one clear's worth of points, and
    	// setting TimerCount to TIMER_SEC makes the next tick exceed it and call loadBlock.
    	b.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			nScore += Level*10 + INCREASE_SCORE;
    			setScore();
    			TimerCount = TIMER_SEC;
    			m_ProgressTimer.setProgress(100);
    		}
    	});
    	
        Log.d(TAG, "Puzzle onCreate 900");
        // One animation object is shared by every cell that gets cleared.
        anim = AnimationUtils.loadAnimation(mParent, R.anim.down);
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // initBlock deals the first bottom row, and startPuzzle then schedules the first tick.
        initBlock();    
        
        startPuzzle();
         
        Log.d(TAG, "mParent After2");
	}
	
	/**
	 * Back opens the quit confirmation, Menu returns the superclass's answer, and any other key
	 * goes to the superclass and is then reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is left to the quit dialog alone.
		if (keyCode != KeyEvent.KEYCODE_BACK) super.onKeyDown(keyCode, event);

		boolean returnValue = true;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				showDialog(ExitDialog2);
				break;
			case KeyEvent.KEYCODE_MENU:
				returnValue = super.onKeyDown(keyCode, event);
				break;
			default:
				returnValue = true;
				break;
		}
		return returnValue; 
	}
    /**
     * The activity builds each dialog once per id and reuses it on later showDialog calls, so
     * messages that include nScore are refreshed in onPrepareDialog.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch(id) {
            case InfoDialog: 
                dialog = new AlertDialog.Builder(mParent)
                .setTitle("Information")
                .setMessage(getString(R.string.app_name) + " " + getString(R.string.app_ver)+"\n"
                + "(c) Copyright 2010 Example Studio. \n"
                + "All Rights Reserved. \n\n"
                + "www.studio.example")
                .setIcon(R.drawable.icon)
                .setPositiveButton(getString(R.string.close), null)
                .create();
            break;

            // Shown by the handler when Heart reaches 0. It cannot be cancelled, so the player
            // must choose a new game or quit.
            case ExitDialog: 
            dialog = new AlertDialog.Builder(mParent)
                 .setTitle(getString(R.string.game_over))
                 .setMessage("Final Score : " + nScore)
                 .setIcon(R.drawable.icon)
                 .setCancelable(false)
                 .setPositiveButton(getString(R.string.new01), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                	        Log.d(TAG, "ExitDialog start 010");
                	        // initBlock resets the board, score, level and hearts and deals a row;
                	        // startPuzzle restarts the clock, which stopped when the game ended.
                	        initBlock();
                	        startPuzzle();
                	        }
                 }).setNegativeButton(getString(R.string.quit), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                	        mHandler.removeMessages(TIMER_NORMAL);
                        	finish();
                        	}
                 }).create();
            break;

            // Shown by the pause button. Close sets the status back to normal before rescheduling;
            // otherwise the first tick would still see TIMER_PAUSE and stop again.
            case HelpDialog: 
                dialog = new AlertDialog.Builder(mParent)
                .setTitle("Help")
                .setMessage(getString(R.string.help01)+"\n"+ getString(R.string.help02)+"\n")
                .setIcon(R.drawable.icon)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    TimerStatus = TIMER_NORMAL;
                   	startPuzzle();	
                    }
                }).create();
            break;

            // Shown by pressBlock when the score reaches the level target, with the clock paused.
            // Continuing clears the board and raises Level but keeps nScore, so the next target is
            // the new Level * LEVEL_UP_SCORE. The board stays empty until the push eleven ticks
            // later.
            case NewDialog: 
            	Log.d(TAG, "NewDialog start");
            dialog = new AlertDialog.Builder(mParent)
                 .setTitle(getString(R.string.new_game))
                 .setMessage("Current Score : " + nScore)
                 .setIcon(R.drawable.icon)
                 .setPositiveButton(getString(R.string.new02), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                        Log.d(TAG, "NewDialog start 010");
                        for (int i = 0; i < TOTAL_WIDTH* TOTAL_HEIGHT; i++) {
                            ArrIndex[i] = 0;
                            ArrBlockButton[i].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[i]]));
                        }
                        Log.d(TAG, "initBlock 20");
                        // BonusFlag is cleared before setScore runs, so it is set again only if
                        // the carried score already qualifies at the new level.
                        BonusFlag = 0;
                        Level ++;
                        setScore();
                        TimerCount = 0;
                        TimerStatus = TIMER_NORMAL;
                        
                        nPressBlockStatus = NO_PRESS_BLOCK;
                        m_ProgressTimer.setProgress(0);

                        startPuzzle();
                  }
                 }).create();
            break;
        
            // Opens the app_link string as a URI in a viewer and closes the game; the quit button
            // also closes it.
            case BuyDialog: 
            Log.d(TAG, "BuyDialog start : " + getString(R.string.app_link));
            dialog = new AlertDialog.Builder(mParent)
                 .setTitle(getString(R.string.game_over))
                 .setMessage(getString(R.string.buy_string))
                 .setIcon(R.drawable.icon)
                 .setPositiveButton(getString(R.string.buy_button), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                        Log.d(TAG, "BuyDialog start 010");

                        Intent i=new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.app_link)));
                        startActivity(i);

                        mHandler.removeMessages(TIMER_NORMAL);
                        finish();
                  	 }
                 }).setNegativeButton(getString(R.string.quit), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                        mHandler.removeMessages(TIMER_NORMAL);
                    	finish();
                    }
                 }).create();
            break;
        
            // Confirmation for the Back key. Yes submits the score and level before closing; No
            // just dismisses the dialog.
            case ExitDialog2: 
            dialog = new AlertDialog.Builder(mParent)
                 .setTitle(getString(R.string.app_name))
                 .setMessage(getString(R.string.finish))
                 .setIcon(R.drawable.icon)
                 .setCancelable(false)
                 .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        saveScore();
            	        mHandler.removeMessages(TIMER_NORMAL);
                        finish();
                    }
                 }).setNegativeButton(getString(R.string.no), null).create();                
            break;
        }
        return dialog;
    }
	
    /**
     * Runs before each showing of a cached dialog, so the score text reflects nScore at that
     * moment rather than when the dialog was first built.
     */
    protected void onPrepareDialog(int id, Dialog dialog){
	    super.onPrepareDialog(id, dialog);

	    switch(id) {
	        case ExitDialog: 
	            ((AlertDialog)dialog).setMessage("Final Score : " + nScore);
	        break;
	        case NewDialog: 
	            ((AlertDialog)dialog).setMessage("Current Score : " + nScore);
	        break;   	
	    }
	}
    
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume Start");
        if (TimerStatus == TIMER_NORMAL && Heart > 0) {
        	startPuzzle();
        }
    }

    /**
     * Pausing here stops the clock. onResume restarts it only if no dialog holds it paused and
     * the game is not over.
     */
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    	mHandler.removeMessages(TIMER_NORMAL);
    }

    /**
     * Picks one of two ad views by device language. For Korean, ADam_adView is shown and
     * AdMob_adView stops loading; otherwise AdMob_adView loads a request and ADam_adView is
     * destroyed. If ADam_adView fails later, it hides and destroys itself and loads AdMob_adView
     * instead.
     */
    public void initAD(){
        Log.d(TAG, "initAD 100");

        ADam_adView = (AdView) findViewById(R.id.daum_adview);
        Log.d(TAG, "initAD 120");
        ADam_adView.setOnAdClickedListener(new AdView.OnAdClickedListener() {
            public void OnAdClicked() {
            Log.d(TAG, "광고를 클릭했습니다.");
            }
        });

        // The listeners read AdMob_adView when they run, not when they are registered, so they see
        // the view assigned further down.
        ADam_adView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
            public void OnAdFailed(AdError error, String message) {
                Log.d(TAG, "AD@m Error : " + message);
                ADam_adView.setVisibility(View.INVISIBLE);
                ADam_adView.destroy();
        	    AdMob_adView.loadAd(new AdRequest());
            }
        });

        // A successful load shows this view and stops the other view from loading.
        ADam_adView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
            public void OnAdLoaded() {
                Log.d(TAG, "광고가 정상적으로 로딩되었습니다.");
                ADam_adView.setVisibility(View.VISIBLE);
                AdMob_adView.stopLoading();
            }
        });

        ADam_adView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
            public void OnAdWillLoad(String url) {
            Log.d(TAG, "광고를 불러옵니다. : " + url);
            }
        });

        ADam_adView.setOnAdClosedListener(new AdView.OnAdClosedListener() {
            public void OnAdClosed() {
            Log.d(TAG, "광고를 닫았습니다.");
            }
        });

        Log.d(TAG, "initAD 200");
	    AdMob_adView = (com.google.ads.AdView) findViewById(R.id.admob_adView);
	    String lang = getResources().getConfiguration().locale.getLanguage();
        Log.d(TAG, "loadQuiz (lang) : " + lang);

	    if (lang.equalsIgnoreCase("ko")) {
    	     AdMob_adView.stopLoading();
    	     ADam_adView.setVisibility(View.VISIBLE);
	    } else {
    	     AdMob_adView.loadAd(new AdRequest());
    	     ADam_adView.destroy();
	    }
	}

	/**
	 * Every tick uses message code TIMER_NORMAL. This is why the quit paths call
	 * removeMessages(TIMER_NORMAL) before finish, which drops a tick still pending. A pending tick is
	 * dropped here too, so the clock never runs twice.
	 */
	void startPuzzle() {
		mHandler.removeMessages(TIMER_NORMAL);
		mHandler.sendEmptyMessageDelayed(TIMER_NORMAL, 1000);
	}
	
    /**
     * Pushes the board up one row and deals a new bottom row. The order matters: the top-row check
     * must see the board before it shifts, the shift frees the bottom row, the selection highlight
     * is reapplied after the shift repaints its cell, and the bonus bomb overwrites one freshly
     * dealt cell.
     */
    void loadBlock(){
        Random Rnd=new Random();
        Log.d(TAG, "loadBlock start 100");

        // A block in the top row costs a heart
        for (int i=0; i < TOTAL_WIDTH; i++)
    	{
        	// An occupied cell in row 0 would be pushed off the board. While hearts remain, the
        	// board is wiped and the recursive call deals a fresh row into it; at 0 hearts nothing
        	// is dealt, and the handler ends the game.
        	if (ArrIndex[i] > 0) {
                Heart--;
            	setHeart();
                vibe.vibrate(1000);

                if (Heart > 0) {
                    for (int j = 0; j < TOTAL_WIDTH* TOTAL_HEIGHT; j++) {
                        ArrIndex[j] = 0;
                        ArrBlockButton[j].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[j]]));
                    }	            
                    loadBlock();
                }
            	return;
            }    
        }
    	
        // Copies each cell one row up. Bombs take the bomb drawable because ArrColor has no entry
        // at index TOTAL_COLOR. The bottom row keeps its old values until it is dealt over below.
        for (int i=TOTAL_WIDTH; i < TOTAL_WIDTH* TOTAL_HEIGHT; i++)
    	{
        	if (ArrIndex[i] < TOTAL_COLOR) {
        		ArrIndex[i-TOTAL_WIDTH] = ArrIndex[i];
        		ArrBlockButton[i-TOTAL_WIDTH].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[i]]));
        	} else {
        		ArrIndex[i-TOTAL_WIDTH] = TOTAL_COLOR;
        		ArrBlockButton[i-TOTAL_WIDTH].setBackgroundDrawable(getResources().getDrawable(ArrColorBomb));
        	}
    	}

    	// The shift moved the selected block up a row and repainted it with its color, so the
    	// highlight goes back on the column's top block and nPressBlockIndex follows it; for
    	// example, with 4 columns a selection at 21 becomes 17.
    	if (nPressBlockStatus == PRESS_BLOCK) {
        	int nCnt = nPressBlockIndex%TOTAL_WIDTH;
        	Log.d(TAG, "loadBlock start 310, " + nPressBlockIndex);
            for (int i=nCnt; i < TOTAL_WIDTH* TOTAL_HEIGHT; i+=TOTAL_WIDTH)
        	{
            	if (ArrIndex[i] > 0) {
            		Log.d(TAG, "loadBlock start 320, " + ArrColorPress + ", " + i);
            		ArrBlockButton[i].setBackgroundDrawable(getResources().getDrawable(ArrColorPress));
					nPressBlockIndex = i;
            		break;
            	}
        	}	            
    	}

        // Deals the bottom row. After the shift, i - TOTAL_WIDTH here is the old bottom row and i
        // - TOTAL_WIDTH * 2 the row above it.
        for (int i=TOTAL_WIDTH * (TOTAL_HEIGHT-1); i < TOTAL_WIDTH* TOTAL_HEIGHT; i++)
    	{
            int RndNumber; 
            // When the two cells above a new cell already match, the new cell gets the next color
            // instead. After the highest active color (Level + START_COLOR_NUM, at most
            // TOTAL_COLOR-1), and after a pair of bombs, it wraps back to 1. The new cell then
            // never completes the pair above it. For example, at level 1 a pair of 4s gets a 1
            // below it.
            if (ArrIndex[i-TOTAL_WIDTH] > 0 && ArrIndex[i-TOTAL_WIDTH] == ArrIndex[i - TOTAL_WIDTH * 2]) { 
                if (ArrIndex[i-TOTAL_WIDTH] >= Math.min(Level + START_COLOR_NUM, TOTAL_COLOR - 1)) {
                	RndNumber = 1;
                } else {
                	RndNumber = ArrIndex[i-TOTAL_WIDTH] + 1;
                }
            } else { 
            	// From level 16 all 19 colors are dealt, since nextInt(19) + 1 gives 1 to 19;
            	// before that the range is 1 to Level + START_COLOR_NUM, for example 1 to 4 at
            	// level 1.
            	if (Level >= TOTAL_COLOR-START_COLOR_NUM-1 ) {
                	RndNumber = Rnd.nextInt(TOTAL_COLOR -1)+ 1 ;
	            }else {
	            	RndNumber = Rnd.nextInt(Level+START_COLOR_NUM)+ 1 ;
	            }
            }
        	
            ArrBlockButton[i].setBackgroundDrawable(getResources().getDrawable(ArrColor[RndNumber]));
            ArrIndex[i] = RndNumber;
    	}

        // A requested bonus turns the new bottom cell in getMaxRow's column into a bomb.
        if (BonusFlag == 1) {
	        Log.d(TAG, "LoadBlock Bonus Block 01");
	        
	        int maxRow = getMaxRow();
	        int BombIndex = TOTAL_WIDTH*(TOTAL_HEIGHT-1) + maxRow;
	        	        
	        Log.d(TAG, "LoadBlock Bonus Block 02, " + maxRow);
            ArrBlockButton[BombIndex].setBackgroundDrawable(getResources().getDrawable(ArrColorBomb));
            ArrIndex[BombIndex] = TOTAL_COLOR;
            BonusFlag = 0;
	        Log.d(TAG, "LoadBlock Bonus Block 03");
        }
        
        Log.d(TAG, "loadBlock start 800");
    }


    /**
     * Handles one tap on cell i. A tapped bomb, or a bomb on top of the tapped column, fires;
     * otherwise the first tap selects the column's top block and the second tap moves it. Points
     * are given only when a bomb fires or a move completes a vertical three. A selecting tap, a
     * cancel, or a move without a match returns early without scoring.
     */
    void pressBlock(int i){
        int hitIndex = -1;
        int TopBomb = -1;
        
        Log.d(TAG, "pressBlock, [" + i + "] = " + ArrIndex[i] + ", press index: " + nPressBlockIndex + ", ");
        for (int j = 0; j < TOTAL_WIDTH*TOTAL_HEIGHT; j++) { ArrBlockTemp[j] = 0; }
        
        // Finds the column's top block. TopBomb records whether it is a bomb, so a tap anywhere in
        // such a column fires it.
        int Line = i % TOTAL_WIDTH;
        for (int j = Line; j < TOTAL_WIDTH*TOTAL_HEIGHT; j+=TOTAL_WIDTH) {
        	if (ArrIndex[j] > 0) {
        		if (ArrIndex[j] == TOTAL_COLOR) TopBomb = 1;
        		break;
        	}
        }
        if (ArrIndex[i] == TOTAL_COLOR || TopBomb > 0) {
        	Log.d(TAG, "pressBlock, processing Bomb01");
	        // A tapped block takes the most common color on the board (0 if the board is empty);
	        // a tapped empty cell stays empty. Then the column's top block and the two cells
	        // beneath it are cleared. This cleared range can include the cell that was just
	        // recolored.
	        int MaxColor = getMaxColor();
	        	        
	        Log.d(TAG, "pressBlock, processing Bomb02 " + MaxColor );
	        if (ArrIndex[i] > 0) {
	        	ArrIndex[i] = MaxColor;
	        	ArrBlockButton[i].setBackgroundDrawable(getResources().getDrawable(ArrColor[MaxColor]));
	        }
            
	        Log.d(TAG, "pressBlock, processing Bomb03");
	        Line = i % TOTAL_WIDTH;
	        for (int j = Line; j < TOTAL_WIDTH*TOTAL_HEIGHT; j+=TOTAL_WIDTH) {
                if (ArrIndex[j] > 0) {
                    ArrIndex[j] = 0;
                    ArrBlockButton[j].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[j]]));
                    ArrBlockButton[j].setAnimation(anim);

                    // These bounds checks keep the two cells below inside the board when the top
                    // block sits in one of the two lowest rows.
                    if (j+TOTAL_WIDTH < TOTAL_WIDTH*TOTAL_HEIGHT) {
                        ArrIndex[j+TOTAL_WIDTH] = 0;
                        ArrBlockButton[j+TOTAL_WIDTH].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[j+TOTAL_WIDTH]]));
                        ArrBlockButton[j+TOTAL_WIDTH].setAnimation(anim);
                    }

                    if (j+(TOTAL_WIDTH*2) < TOTAL_WIDTH*TOTAL_HEIGHT) {
                        ArrIndex[j+(TOTAL_WIDTH*2)] = 0;
                        ArrBlockButton[j+(TOTAL_WIDTH*2)].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[j+(TOTAL_WIDTH*2)]]));
                        ArrBlockButton[j+(TOTAL_WIDTH*2)].setAnimation(anim);
                    }
                    vibe.vibrate(100);
                	break;
                }
	        }
	        // Any selection is dropped, and its block is repainted with its current value, which
	        // is blank if the blast cleared it.
	        if (nPressBlockStatus == PRESS_BLOCK) {
                ArrBlockButton[nPressBlockIndex].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));
	        }
        	nPressBlockStatus = NO_PRESS_BLOCK;
        	nPressBlockIndex = -1;
        } else {	                
	        Log.d(TAG, "pressBlock - nPressBlockStatus " + nPressBlockStatus);
	        // First tap: highlight the top block of the tapped column. An empty column leaves
	        // nPressBlockIndex at -1, so no selection is made.
	        if (nPressBlockStatus == NO_PRESS_BLOCK) {
	        	nPressBlockStatus = PRESS_BLOCK;
	        	int nCnt = i%TOTAL_WIDTH;
	            for (int j = nCnt; j < TOTAL_WIDTH* TOTAL_HEIGHT; j+=TOTAL_WIDTH)
	        	{
	            	if (ArrIndex[j] > 0) {
	            		ArrBlockButton[j].setBackgroundDrawable(getResources().getDrawable(ArrColorPress));
						nPressBlockIndex = j;
	            		break;
	            	}
	        	}
	            if (nPressBlockIndex == -1)     	nPressBlockStatus = NO_PRESS_BLOCK;
		        Log.d(TAG, "pressBlock - nPressBlockIndex " + nPressBlockIndex); 
		        return;

	        } else {
            	nPressBlockStatus = NO_PRESS_BLOCK;

            	// A second tap on the selected block's own column cancels the selection.
            	if (nPressBlockIndex%TOTAL_WIDTH == i%TOTAL_WIDTH) {
            		Log.d(TAG, "pressBlock - pressed same row");
	                ArrBlockButton[nPressBlockIndex].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));
            		nPressBlockIndex = -1;
            		return;
            	}

            	// If the target column's row-0 cell is filled, there is no room above its top
            	// block, so the move is refused and the selection cancelled.
            	if (ArrIndex[i%TOTAL_WIDTH] != 0) {
            		Log.d(TAG, "pressBlock - last row");
	                ArrBlockButton[nPressBlockIndex].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));
            		nPressBlockIndex = -1;
            		return;
            	}
            	
            	// Move the selected block onto the top of the target column
            	Line = i % TOTAL_WIDTH;
                // Scans the target column from the top. The first block found has an empty cell
                // above it, because row 0 was checked, so the selected color goes there; an empty
                // column takes it in the bottom row. For example, with 4 columns and column 2's
                // top block at 22, the block lands at 18, which hitIndex records.
                for (int j = Line; j < TOTAL_WIDTH * TOTAL_HEIGHT; j += TOTAL_WIDTH) {
                    if (ArrIndex[j] > 0) {
                        Log.d(TAG, "pressBlock - nPressBlockIndex1 " + j);
                        ArrIndex[j - TOTAL_WIDTH] = ArrIndex[nPressBlockIndex];
                        Log.d(TAG, "pressBlock - nPressBlockIndex10 " + j);
                        ArrBlockButton[j - TOTAL_WIDTH].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));
                        Log.d(TAG, "pressBlock - nPressBlockIndex100 " + j);
                        ArrIndex[nPressBlockIndex] = 0;
                        ArrBlockButton[nPressBlockIndex].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));
                        Log.d(TAG, "pressBlock - nPressBlockIndex1000 " + j);

                        hitIndex = j - TOTAL_WIDTH;
                        break;
                    } else {
                    	if (j<TOTAL_WIDTH*(TOTAL_HEIGHT-1)) continue; else {

                        Log.d(TAG, "pressBlock - nPressBlockIndex2 " + j);
	            		ArrIndex[j] = ArrIndex[nPressBlockIndex];
        				ArrBlockButton[j].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));

                        ArrIndex[nPressBlockIndex] = 0;
                        ArrBlockButton[nPressBlockIndex].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[nPressBlockIndex]]));

                        hitIndex = j;
                        
                        break;
                    	}
                    }
                }
                Log.d(TAG, "pressBlock - nPressBlockIndex " + nPressBlockIndex);
            	nPressBlockStatus = NO_PRESS_BLOCK;
            	nPressBlockIndex = -1;

            	// Three equal blocks stacked vertically are removed
            	if (hitIndex + (TOTAL_WIDTH * 2) < TOTAL_WIDTH*TOTAL_HEIGHT
            	        && ArrIndex[hitIndex] == ArrIndex[hitIndex + TOTAL_WIDTH] && ArrIndex[hitIndex] == ArrIndex[hitIndex + TOTAL_WIDTH * 2]) {
                        ArrBlockButton[hitIndex].setAnimation(anim);
                        ArrBlockButton[hitIndex + TOTAL_WIDTH].setAnimation(anim);
                        ArrBlockButton[hitIndex + TOTAL_WIDTH * 2].setAnimation(anim);
                        
                        ArrIndex[hitIndex] = 0;
                        ArrBlockButton[hitIndex].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[hitIndex]]));
                        ArrIndex[hitIndex + TOTAL_WIDTH] = 0;
                        ArrBlockButton[hitIndex + TOTAL_WIDTH].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[hitIndex + TOTAL_WIDTH]]));
                        ArrIndex[hitIndex + TOTAL_WIDTH * 2] = 0;
                        ArrBlockButton[hitIndex + TOTAL_WIDTH * 2].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[hitIndex + TOTAL_WIDTH * 2]]));
                        vibe.vibrate(100);
            	} else {
            		return;
            	}
	        }
        }

        
        // Cell values are never negative, so a sum of 0 means the board is empty. Emptying the
        // board jumps nScore to the level target, which triggers the level-up below; otherwise one
        // clear adds Level*10 + INCREASE_SCORE, for example 30 at level 1.
        int total_score = 0;
        for (int j = 0; j < TOTAL_WIDTH* TOTAL_HEIGHT; j++) {
        	total_score += ArrIndex[j];
        }
        if (total_score == 0) {
            nScore = Level * LEVEL_UP_SCORE;
        } else {
            nScore += Level*10 + INCREASE_SCORE;
        }
        setScore();

        // Reaching the target pauses the clock so the level-up dialog waits for the player; its
        // button resumes play.
        if (nScore >= (Level * LEVEL_UP_SCORE)) {
        	TimerStatus = TIMER_PAUSE;
        	showDialog(NewDialog);
        }
    }

    /**
     * Returns a column index: the column of the first occupied cell, read row by row from the top
     * left, that has no bomb at or below it in its column. If every occupied cell has a bomb at or
     * below it, the loop runs off the end and the result is (TOTAL_WIDTH * TOTAL_HEIGHT) %
     * TOTAL_WIDTH, which is 0.
     */
    int getMaxRow() {
    	int returnValue = 0;

    	boolean NoBomb = false;
        Log.d(TAG, "getMaxRow 01");

    	int j;
    	for (j=0; j < TOTAL_WIDTH* TOTAL_HEIGHT; j++) {
    		if (ArrIndex[j] > 0) {
                Log.d(TAG, "getMaxRow 02 " + j);
    			NoBomb = true;
    			for (int k=j ; k < TOTAL_WIDTH* TOTAL_HEIGHT; k+=TOTAL_WIDTH) {
	        		if (ArrIndex[k] == TOTAL_COLOR) {
	        			NoBomb = false;
	        			break;
	        		}
    			}
    		}
    		if (NoBomb == true) break;
    	}
    	returnValue = j%TOTAL_WIDTH;
        Log.d(TAG, "getMaxRow return = " + returnValue);
    	return returnValue;
    }
    
    /**
     * Counts each color from 1 to TOTAL_COLOR-1 over the board and returns the most frequent;
     * empty cells and bombs are not counted. Only a strictly larger count replaces the leader, so
     * ties go to the lower color and an empty board returns 0. For example, three 2s and three 4s
     * give 2.
     */
    int getMaxColor() {
    	int maxNum = 0;
    	int maxIndex = 0;

    	int tempColor[] = new int [TOTAL_COLOR];
    	
    	for (int j=0; j < TOTAL_COLOR; j++) tempColor[j] = 0;

        for (int i=0; i < TOTAL_WIDTH* TOTAL_HEIGHT; i++)
    	{
            for (int j=0; j < TOTAL_COLOR; j++)
        	{
            	if (ArrIndex[i] > 0 && ArrIndex[i] == j) {
            		tempColor[j]++;
            	}
        	}
    	}
    	for (int j=0; j < TOTAL_COLOR; j++)
    	{
    		if (tempColor[j] > maxNum) {
    			maxNum = tempColor[j];
    			maxIndex = j;
    		}
    	}
    	
        Log.d(TAG, "getMaxColor return = " + maxIndex);
    	return maxIndex;
    }
    
    /**
     * For 0 to 3, lost hearts are shown hollow and remaining ones filled, out of three; for
     * example, 1 shows one filled and two hollow. Values 4 to 7 show that many filled hearts, and
     * any other value leaves the text unchanged.
     */
    void setHeart(){
        switch (Heart){
        case 0: hearttxt.setText(" ♡♡♡ "); break;
        case 1: hearttxt.setText(" ♡♡♥ "); break;
        case 2: hearttxt.setText(" ♡♥♥ "); break;
        case 3: hearttxt.setText(" ♥♥♥ "); break;
        case 4: hearttxt.setText(" ♥♥♥♥ "); break;
        case 5: hearttxt.setText(" ♥♥♥♥♥ "); break;
        case 6: hearttxt.setText(" ♥♥♥♥♥♥ "); break;
        case 7: hearttxt.setText(" ♥♥♥♥♥♥♥ "); break;
        }
        return;
    }

    /**
     * Refreshes the level and score labels; %,d adds digit grouping, so 12345 is shown as 12,345
     * in an English locale.
     */
    void setScore(){
    	leveltxt.setText(" Lv. " + Level);
    	String sScore = String.format("%,d",nScore);
    	Log.d(TAG, "setScore20 " + sScore + " " + nScore);
    	scoretxt.setText(sScore);

    	// Request a bonus block after each crossed thousand
    	if (nScore > Level*10 + INCREASE_SCORE + (Level-1) * LEVEL_UP_SCORE){
    		if (nScore%1000 < Level*10 + INCREASE_SCORE) {
            	BonusFlag = 1;
    		}
    	}
    }

    /**
     * Points for a group of hitCount blocks, rising per block as the group grows: 10 each below 4,
     * 30 for 4 or 5, 60 for 6 to 9, 100 for 10 to 14, and 150 beyond that. For example, 5 gives
     * 150 and 12 gives 1200.
     */
    int getScore(int hitCount){
        int returnScore = 0; 
        if (hitCount < 4)              returnScore = hitCount*10;
        else if (hitCount < 6) returnScore = hitCount*30;
        else if (hitCount < 10) returnScore = hitCount*60;
        else if (hitCount < 15) returnScore = hitCount*100;
        else returnScore = hitCount*150;
        return returnScore;
    }

    /**
     * Flood-fills from cell i, marking in ArrBlockTemp the neighbours with the same ArrIndex
     * value, stepping up, down, left and right. A cell counts as visited when its mark is nonzero,
     * so index must be nonzero and ArrBlockTemp zeroed beforehand, as pressBlock does; each cell
     * is then entered at most once.
     */
    void checkPuzzle(int i, int index){
        Log.d(TAG, "checkPuzzle Start " + i + " " + index);
        ArrBlockTemp[i] = index;

        if (i >= TOTAL_WIDTH) {
            if (ArrIndex[i-TOTAL_WIDTH] == index && ArrBlockTemp[i-TOTAL_WIDTH] == 0) {
                Log.d(TAG, " ["+(i-TOTAL_WIDTH)+"] = "+ index);
                ArrBlockTemp[i-TOTAL_WIDTH] = index;
                checkPuzzle(i-TOTAL_WIDTH, index);
            }
        }
        
        if (i < (TOTAL_WIDTH-1)*TOTAL_HEIGHT) {
            if (ArrIndex[i+TOTAL_WIDTH] == index && ArrBlockTemp[i+TOTAL_WIDTH] == 0) {
                Log.d(TAG, " ["+(i+TOTAL_WIDTH)+"] = "+ index);
                ArrBlockTemp[i+TOTAL_WIDTH] = index;
                checkPuzzle(i+TOTAL_WIDTH, index);
            }
        }

        // Left and right steps are guarded by the column, so the fill never wraps from the end of
        // one row to the start of the next.
        if (i%TOTAL_WIDTH > 0) {
            if (ArrIndex[i-1] == index && ArrBlockTemp[i-1] == 0) {
                Log.d(TAG, " ["+(i-1)+"] = "+ index);
                ArrBlockTemp[i-1] = index;
                checkPuzzle(i-1, index);
            }
        }
        
        if (i%TOTAL_WIDTH != TOTAL_WIDTH-1) {
            if (ArrIndex[i+1] == index && ArrBlockTemp[i+1] == 0) {
                Log.d(TAG, " ["+(i+1)+"] = "+ index);
                ArrBlockTemp[i+1] = index;
                checkPuzzle(i+1, index);
            }
        }
        Log.d(TAG, "checkPuzzle End " + i + " " + index);
    }

    /**
     * The game clock. Each unpaused tick raises TimerCount: ticks 1 to 10 fill the progress bar,
     * and the 11th pushes a row and then either ends the game at 0 hearts or resets the count and
     * the bar. Paths that continue reschedule through startPuzzle; a paused tick and the game-over
     * path do not.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	if (TimerStatus != TIMER_PAUSE) {
        		TimerCount++;
        		if (TimerCount > TIMER_SEC) {
        			loadBlock();

    		    	// No tick is scheduled on this path, so the clock stays stopped behind the
    		    	// game-over dialog until its New button restarts it.
    		    	if (Heart == 0) {
    		    		saveScore();
    		    		showDialog(ExitDialog);
        			} else {
        				TimerCount = 0;
                        m_ProgressTimer.setProgress(0);
        				startPuzzle();
        			}

        		} else {
                    m_ProgressTimer.incrementProgressBy(100 / TIMER_SEC);
                    startPuzzle();
        		}
    	    }
        }
    };

    /**
     * Unlocks an achievement by id and reports the outcome through the activity result: RESULT_OK
     * on success, or RESULT_CANCELED with a toast on failure.
     */
    void saveAchievement(String achievementID) {
    	Achievement a = new Achievement(achievementID);
    	a.unlock(new Achievement.UnlockCB() {
    		public void onSuccess(boolean newUnlock) { mParent.setResult(RESULT_OK); }
    		public void onFailure(String exceptionMessage) {
    			Toast.makeText(mParent, "Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
    			mParent.setResult(RESULT_CANCELED);
    		}
    	});
    }

    /**
     * Submits the score and the level to two separate leaderboards named by string resources; each
     * submission reports only failures, with a toast.
     */
    void saveScore(){
    	Score s = new Score(nScore, null);
        Leaderboard l = new Leaderboard(getString(R.string.of_leaderboard_id));
        s.submitTo(l, new Score.SubmitToCB() {
	        public void onFailure(String exceptionMessage) {
	        	Toast.makeText(mParent, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
	        }
	        public void onSuccess(boolean newHighScore) {}
        });    
        
    	Score s2 = new Score(Level, null);
        Leaderboard l2 = new Leaderboard(getString(R.string.of_leaderboard_id_level));
        s2.submitTo(l2, new Score.SubmitToCB() {
	        public void onFailure(String exceptionMessage) {
	        	Toast.makeText(mParent, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
	        }
	        public void onSuccess(boolean newHighScore) {}
        });
    }



    /**
     * Resets a whole game. ArrColor is filled before the board loop, which paints with
     * ArrColor[0], and Heart and Level are set before setHeart and setScore display them. The
     * closing loadBlock deals the first row into an empty board, so no heart is lost.
     */
    void initBlock() {

        ArrColor[0] = R.drawable.blank_rectangle;
        ArrColor[1] = R.drawable.blue_rectangle;
        ArrColor[2] = R.drawable.red_rectangle;
        ArrColor[3] = R.drawable.yellow_rectangle;
        ArrColor[4] = R.drawable.green_rectangle;
        ArrColor[5] = R.drawable.pupple_rectangle;
        ArrColor[6] = R.drawable.gray_rectangle;
        ArrColor[7] = R.drawable.orange_rectangle;
        ArrColor[8] = R.drawable.cyan_rectangle;
        ArrColor[9] = R.drawable.brown_rectangle;
        ArrColor[10] = R.drawable.lightgreen_rectangle;
        ArrColor[11] = R.drawable.lightgray_rectangle;
        ArrColor[12] = R.drawable.darkblue_rectangle;
        ArrColor[13] = R.drawable.black_rectangle;
        ArrColor[14] = R.drawable.lightpupple_rectangle;
        ArrColor[15] = R.drawable.wood_rectangle;
        ArrColor[16] = R.drawable.pattern01_rectangle;
        ArrColor[17] = R.drawable.pattern02_rectangle;
        ArrColor[18] = R.drawable.pattern03_rectangle;
        ArrColor[19] = R.drawable.pattern04_rectangle;

        
        ArrColorBomb = R.drawable.bomb_rectangle;
        ArrColorPress = R.drawable.empty_rectangle;

        Log.d(TAG, "initBlock 10");
        for (int i = 0; i < TOTAL_WIDTH* TOTAL_HEIGHT; i++) {
            ArrIndex[i] = 0;
            ArrBlockButton[i].setBackgroundDrawable(getResources().getDrawable(ArrColor[ArrIndex[i]]));
        }
        Log.d(TAG, "initBlock 20");
        Heart = TOTAL_HEART;
        Level = 1;
        nScore = (Level - 1) * LEVEL_UP_SCORE;
        BonusFlag = 0;
        TimerCount = 0;
        TimerStatus = TIMER_NORMAL;
        m_ProgressTimer.setProgress(0);
        nPressBlockStatus = NO_PRESS_BLOCK;

        Log.d(TAG, "initBlock 30");
        setHeart();
        setScore();
        Log.d(TAG, "initBlock 40");
        loadBlock();
    }
    
    /**
     * Logs the board for debugging, one line per row from the top, joining the cells at offsets 0
     * to 3 of each row with dashes.
     */
    void printBlock(){
        Log.d(TAG, "----------------------------------");
    	for (int i=0; i < TOTAL_HEIGHT; i++)
    	{
            Log.d(TAG, ArrIndex[TOTAL_WIDTH*i]+"-"+ArrIndex[TOTAL_WIDTH*i+1]+"-"+ArrIndex[TOTAL_WIDTH*i+2]+"-"+ArrIndex[TOTAL_WIDTH*i+3]);
    	}
        Log.d(TAG, "----------------------------------");
    }

    /**
     * Logs native heap sizes in thousands of bytes, passes the window's view tree to
     * RecycleUtils.recursiveRecycle and requests a garbage collection before the superclass tears
     * the activity down.
     */
    public void onDestroy()
	{
		Log.d(TAG, "Total : "+(Debug.getNativeHeapSize()/1000)+", Free : "+ (Debug.getNativeHeapFreeSize()/1000)+", Alloc : "+(Debug.getNativeHeapAllocatedSize()/1000));	    	
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}


}
