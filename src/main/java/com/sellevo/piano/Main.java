/*
 * Hosts the game's MainView and an ad banner, and relays activity events to the view's game
 * thread. onCreate inflates the layout, loads an ad, caches the thread and puts it in the ready
 * state. Menu selections become thread calls keyed by item id. Pause and resume map onto pausing
 * and unpausing the thread. Saving instance state hands the bundle to the thread.
 */
package com.sellevo.piano;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.mopub.mobileads.MoPubView;

public class Main extends Activity {

	private static final String TAG = Main.class.getSimpleName();

	private ProgressDialog mConnectionProgressDialog;
	
	private MoPubView mAdView;
	private MainView mPopperView;
	/**
	 * Cached in onCreate and used by onSaveInstanceState; the other handlers fetch the thread from
	 * the view each time instead.
	 */
	private MainView.PopperThread mPopperThread;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The second argument of each add is the item id that onOptionsItemSelected switches on,
		// so 0 maps to the info alert and 10 to hiding key letters.
		menu.add(0, 0, 0, "Info")
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setAlphabeticShortcut('i');
		menu.add(0, 10, 0, "Hide Letters")
				.setIcon(android.R.drawable.ic_menu_sort_alphabetically)
				.setAlphabeticShortcut('h');
		menu.add(0, 5, 0, "HeyZap").setIcon(R.drawable.heyzapicon);
		// Returning true lets the menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection; unknown items report false
		boolean returnValue = true;
		switch (item.getItemId()) {

		case 0:
			mPopperView.getThread().AlertshowInfo();
			break;
		case 1:
			mPopperView.getThread().doMute();
			break;
		case 2:
			mPopperView.getThread().dialogGetName();
			break;

		case 3:
			break;

		case 4:
			mPopperView.getThread().AlertHelp();
			break;

		case 5:
			break;

		case 6:
			mPopperView.getThread().dialogShowScores();
			break;

		case 7:
			break;

		case 10:
			mPopperView.getThread().hideKeyLetters();
			break;

		// Any id without a case returns false, so the framework can pass the selection to other
		// handlers.
		default:
			returnValue = false;
			break;
		}
		return returnValue;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prevent screen from locking
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Hack to force device to use music volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The layout must be set before the findViewById calls below, or the views they look up
		// would not exist yet.
		setContentView(R.layout.main_layout);
		
		mAdView = findViewById(R.id.adview);
	    // The unit id is set before loadAd so the ad request is made for that unit.
	    mAdView.setAdUnitId(Main.MY_AD_UNIT_ID);
	    mAdView.loadAd();
		
		mPopperView = findViewById(R.id.lunar);
		mPopperThread = mPopperView.getThread();

		// The thread is given its ready state once, here, before any pause or resume reaches it.
		mPopperThread.setState(MainView.STATE_READY);
	}

	// events to the PopperThread
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(toString(), "On Pause...from Popper");
		// Paired with unpause in onResume, so the game thread halts whenever the activity leaves
		// the foreground.
		mPopperView.getThread().pause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad view is torn down along with the activity.
		mAdView.destroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(toString(), "On Resume...from Popper");
		mPopperView.getThread().unpause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Treat the Home key as the Back key
		if (keyCode == KeyEvent.KEYCODE_HOME)
			keyCode = KeyEvent.KEYCODE_BACK;
		// After remapping, a Home press reaches the default handling as if it were Back.
		return super.onKeyDown(keyCode, msg);
	}

	/*
	 * Save game state so that the user does not lose anything like a game in
	 * progress.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The thread writes its own state into the same bundle after the superclass has stored the
		// view state.
		mPopperThread.saveState(outState);
		Log.w(this.getClass().getName(), "SIS called");
	}

	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final String URL = "https://play.google.com/store/apps/details?id=com.sellevo.piano";
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    /**
     * Passed to the banner in onCreate before the ad is loaded.
     */
    private static final String MY_AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
    

}
