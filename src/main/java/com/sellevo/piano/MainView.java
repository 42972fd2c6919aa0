/*
 * Draws a touch piano on a SurfaceView and plays a note sample for each key touched. MainView
 * receives the surface callbacks and passes touches and focus changes to the inner PopperThread.
 * PopperThread draws frames in its run loop and maps touch coordinates to one of fifteen sound
 * ids. It also posts Handler messages so that dialogs and intents run on the thread that built it.
 * The UI and drawing threads share fields such as mMode, the key sizes and the last touch point,
 * and most reads and writes of them happen while holding the mSurfaceHolder lock. A running count
 * of touches is kept in the default shared preferences under Nbrkeys.
 */
package com.sellevo.piano;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the holder callback in the constructor, so surfaceCreated, surfaceChanged
 * and surfaceDestroyed start, resize and stop the drawing thread.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback
{
	public static final int STATE_LOSE = 1;
	public static final int STATE_PAUSE = 0;
	public static final int STATE_READY = 3;
	public static final int STATE_RUNNING = 4;
	public static final int STATE_WIN = 5;

	/**
	 * Shares the value 0 with STATE_PAUSE, so run() skips drawing in both cases. It also serves as
	 * a Handler message code that calls initGame.
	 */
	private static final int STATE_BET = 0;

	/**
	 * Shares the value 4 with STATE_RUNNING. It is the starting value of intGameState and the code
	 * of the delayed message posted by SplashScreen.
	 */
	private static final int STATE_SPLASH = 4;

	/**
	 * Both are in pixels and are set in setSurfaceSize; they stay 0 until it first runs. keyheight
	 * divides the screen into an upper and a lower half for hit-testing.
	 */
	private int keyheight;
	private int keywidth;
	/**
	 * Counts every call to playsound, including touches that hit no key. It is loaded from and
	 * saved to the Nbrkeys preference.
	 */
	private long lngNbrKeys;

	private Bitmap mBackgroundImageFar;
	private int mCanvasHeight = 1;
	private int mCanvasWidth = 1;
	private Context mContext;
	/**
	 * Position of the last played touch. doDraw lowers mCurTouchY by 10 each frame, so the note
	 * bitmap floats upward until it reaches 0.
	 */
	private int mCurTouchX = 0;

	private int mCurTouchY = 0;
	private Typeface mFace;
	private Bitmap mHeyZap;
	/**
	 * X of pointer 0 when it last played a note; a drag must move more than keywidth from it to
	 * play again.
	 */
	private int mLastTouchX0;
	/**
	 * Top-left corner of the mHeyZap bitmap, computed in setSurfaceSize. It is used both for
	 * drawing and for hit-testing a release.
	 */
	private int intHeyZapY = 0;
	private int intHeyZapX = 0;
	/**
	 * Has no initializer, so it starts at 0 (STATE_BET) and run() draws nothing until unpause or
	 * initGame changes it. It is volatile because the UI thread writes it while the drawing thread
	 * reads it.
	 */
	private volatile int mMode;
	private Bitmap mNote;
	private Bitmap mSellevo;
	private SoundManager mSoundManager;
	private SurfaceHolder mSurfaceHolder;

	private PopperThread thread;
	/**
	 * Filled by AsyncDialogs on its background thread and read in onPostExecute; null means there
	 * are no scores to show.
	 */
	String[] arrScores;
	private String strUserName = "";
	private boolean blnhideLetters = false;
	
	/**
	 * Starts at STATE_SPLASH, so doDraw paints the splash image until initGame switches it to
	 * STATE_BET.
	 */
	private int intGameState = STATE_SPLASH;
	
	// ---------------------------------------------------------------

	public PopperThread getThread()
	{
		return thread;
	}
	
	
	//when user touches screen
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Delegates to the current PopperThread, whose handler returns true, so this view keeps
		// receiving the rest of each gesture.
		return thread.onTouchEvent(e);
	}

	//pause when focus is lost, resume when it comes back
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		// Losing focus sets the mode to 0 and saves the key count. Regaining focus sets
		// STATE_READY, which lets run() draw again.
		if (!hasWindowFocus)
			thread.pause();
		else
			thread.unpause();
	}

	//tells if new size created
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		thread.setSurfaceSize(width, height);
	}

	//surface created
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A Thread can be started only once, so each surface creation builds and starts a new
		// PopperThread, replacing the reference made in the constructor.
		thread = new PopperThread(getHolder(), mContext);
		thread.setRunning(true);
		thread.start();
		// Queues a message that calls initGame 2000 ms later, ending the splash.
		thread.SplashScreen();
	}
	
	public MainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// register our interest in hearing about changes to our surface
		SurfaceHolder mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// Loads the stored key count before any touch can increment it.
		getPrefs();
		thread = new PopperThread(mSurfaceHolder, context);
		setFocusable(true);
	}

	//Loads how many keys were pushed
	private void getPrefs()
	{
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// A missing key yields 0.
		this.lngNbrKeys = myPrefs.getLong("Nbrkeys", 0);
	}

	//Saves how many keys were pushed
	private void setPrefs()
	{
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = myPrefs.edit();
		editor.putLong("Nbrkeys", this.lngNbrKeys);
		// commit writes synchronously and returns only once the preferences are stored.
		editor.commit();

	}
	
	//Do when surface distroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.i("Destroy", "Game over :-)");
		System.gc();
		Runtime.getRuntime().gc();
		boolean retry = true;
		// Clearing mRun ends the run() loop after its current frame. join then waits for the
		// thread to exit, retrying if interrupted, so no frame is drawn to a destroyed surface.
		thread.setRunning(false);
		while (retry)
		{
			Log.i("Ending", "Good Bye...");
			try
			{
				thread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
				// we will try it again and again...
			}
		}
	}
	
	//drawing thread; also handles touches and dialogs
	class PopperThread extends Thread
	{

		/**
		 * Created when the PopperThread object is constructed, so it binds to the constructing
		 * thread's Looper rather than to the drawing thread. arg1 carries a state constant used as
		 * a message code.
		 */
		private Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.arg1)
				{
					case STATE_BET : 
						initGame();
						break;
					case STATE_LOSE :
						Heyzap();
						break;
					case STATE_READY :
						AlertshowInfo();
						break;
					case STATE_SPLASH :
						initGame();
					default:
						break;
				}
			}
		};

		/**
		 * Volatile so that a change made by setRunning on another thread is seen by the run()
		 * loop.
		 */
		private volatile boolean mRun = false;
		
		//loads images, font and sounds
		public PopperThread(SurfaceHolder surfaceHolder, Context context)
		{
			// get handles to some important objects
			mSurfaceHolder = surfaceHolder;
			mContext = context;
			Resources mRes = context.getResources();
			// load background image as a Bitmap instead of a Drawable b/c
			// we don't need to transform it and it's faster to draw this way
			mBackgroundImageFar = BitmapFactory.decodeResource(mRes, R.drawable.pianokeys);
			mFace = Typeface.createFromAsset(getContext().getAssets(), "bauhs93.ttf");
			mSellevo = BitmapFactory.decodeResource(mRes, R.drawable.jaxilytm200);
			mHeyZap = BitmapFactory.decodeResource(mRes, R.drawable.twitter);
			mNote = BitmapFactory.decodeResource(mRes, R.drawable.note);
			// we need to start a sound manger
			mSoundManager = new SoundManager();
			
			// Registers fifteen samples under ids 1 to 15. As mapped in playsound, ids 1 to 9 are
			// played from the lower half of the screen and ids 10 to 15 from the upper half.
			mSoundManager.initSounds(getContext());
			mSoundManager.addSound(1, R.raw.c);
			mSoundManager.addSound(2, R.raw.d);
			mSoundManager.addSound(3, R.raw.e);
			mSoundManager.addSound(4, R.raw.f);
			mSoundManager.addSound(5, R.raw.g);
			mSoundManager.addSound(6, R.raw.a);
			mSoundManager.addSound(7, R.raw.b);
			mSoundManager.addSound(8, R.raw.c2);
			mSoundManager.addSound(9, R.raw.d2);
			mSoundManager.addSound(10, R.raw.cc);
			mSoundManager.addSound(11, R.raw.dd);
			mSoundManager.addSound(12, R.raw.ff);
			mSoundManager.addSound(13, R.raw.gg);
			mSoundManager.addSound(14, R.raw.aa);
			mSoundManager.addSound(15, R.raw.cc2);
		}
		
		public void doMute()
		{
			mSoundManager.setMute();
		}

		public void doStart()
		{
			synchronized (mSurfaceHolder)
			{

			}
		}

		private void doDrawBackground(Canvas canvas)
		{
			canvas.drawBitmap(mBackgroundImageFar, 0, 0, null);
		}
		
		public void pause()
		{
			synchronized (mSurfaceHolder)
			{
				setState(STATE_PAUSE);
				setPrefs();
			}
		}
		
		// thread load state
		public synchronized void restoreState(Bundle savedState)
		{
			synchronized (mSurfaceHolder)
			{
				setState(STATE_PAUSE);
			}
		}
		
		//draw loop, runs while the surface is valid
		@Override
		public void run()
		{

			// Loops without sleeping. Each pass locks the canvas, draws one frame under the holder
			// lock and posts it, unless mMode is 0.
			while (mSurfaceHolder.getSurface().isValid() && mRun)
			{
				if (mMode != STATE_BET)
				{
					Canvas c = null;
					try
					{
						// lockCanvas can return null when the surface is not ready, so both
						// drawing and unlocking check c first.
						c = mSurfaceHolder.lockCanvas();
						synchronized (mSurfaceHolder)
						{
							if (c != null)
							{
								doDraw(c);
							}
						}
					}
					finally
					{
						// do this in a finally so that if an exception is
						// thrown
						// during the above, we don't leave the Surface in an
						// inconsistent state
						if (c != null)
						{
							mSurfaceHolder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		}

		public Bundle saveState(Bundle map)
		{
			synchronized (mSurfaceHolder)
			{
			}
			return map;
		}
		
		public void setRunning(boolean b)
		{
			mRun = b;
			Log.i("Mode", "Mode is now ..." + mMode);
			Log.i("Run", "Run is now ..." + mRun);
		}
		
		public void setState(int mode)
		{
			synchronized (mSurfaceHolder)
			{
				mMode = mode;
			}
		}

		private void Heyzap()
		{
			String tweetText = "I have love my #Piano @tunecraft https://play.google.com/store/apps/details?id=com.sellevo.piano";
			String tag = "log_tag";
			
			String TWEET_URL = "twitter://post?message=";
			Context context = getContext();
			String encodedTweet = Uri.encode(tweetText);

			Uri uri = Uri.parse(TWEET_URL + encodedTweet);
			
			try
			{
			    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			catch(Exception e)
			{
			    Log.e(tag, "Error with Twitter");
			    
			}
		}
		
		public void setState(int mode, CharSequence message)
		{
			// the message is not shown
			synchronized (mSurfaceHolder)
			{
				mMode = mode;
			}
		}

		public void setSurfaceSize(int width, int height)
		{
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder)
			{
				mCanvasWidth = width;
				mCanvasHeight = height;
				// don't forget to resize the background image
				keywidth = (int) (mCanvasWidth / 8.5);
				keyheight = (mCanvasHeight / 2);
				// Puts the bitmap's right edge one bitmap width in from the right side of the
				// canvas, and its top at half its height plus 50 pixels.
				intHeyZapX = mCanvasWidth - (mHeyZap.getWidth() * 2);
				intHeyZapY = (mHeyZap.getHeight() / 2) + 50;
				// Scales the current background bitmap, so after several size changes the image is
				// rescaled from the previous result rather than from the decoded resource.
				mBackgroundImageFar = Bitmap.createScaledBitmap(mBackgroundImageFar, mCanvasWidth, mCanvasHeight, false);
			}
		}

		public void unpause()
		{
			synchronized (mSurfaceHolder)
			{
				// STATE_READY is nonzero, so the draw loop resumes.
				setState(STATE_READY);
				Log.i("UnPaused", "Resuming and Ready....");

			}
		}

		private void playsound(int x, int keyw, int y, int keyh)
		{
			lngNbrKeys++;
			mCurTouchX = x;
			mCurTouchY = y;
			
			if (x < (keyw) && y > keyh) {
				mSoundManager.playSound(1);
			} else if (x < (keyw * 2) && x > (keyw) && y > keyh) {
				mSoundManager.playSound(2);
			} else if (x < (keyw * 3) && x > (keyw * 2) && y > keyh) {
				mSoundManager.playSound(3);
			} else if (x < (keyw * 4) && x > (keyw * 3) && y > keyh) {
				mSoundManager.playSound(4);
			} else if (x < (keyw * 5) && x > (keyw * 4) && y > keyh) {
				mSoundManager.playSound(5);
			} else if (x < (keyw * 6) && x > (keyw * 5) && y > keyh) {
				mSoundManager.playSound(6);
			} else if (x < (keyw * 7) && x > (keyw * 6) && y > keyh) {
				mSoundManager.playSound(7);
			} else if (x < (keyw * 8) && x > (keyw * 7) && y > keyh) {
				mSoundManager.playSound(8);
			} else if (x > (keyw * 8) && y > keyh) {
				mSoundManager.playSound(9);
			} else if (x < (keyw * 1.5) && y < keyh) {
				mSoundManager.playSound(10);
			} else if (x < (keyw * 2.5) && x > (keyw * 1.5) && y < keyh) {
				mSoundManager.playSound(11);
			} else if (x < (keyw * 4.5) && x > (keyw * 3.5) && y < keyh) {
				mSoundManager.playSound(12);
			} else if (x < (keyw * 5.5) && x > (keyw * 4.5) && y < keyh) {
				mSoundManager.playSound(13);
			} else if (x < (keyw * 6.5) && x > (keyw * 5.5) && y < keyh) {
				mSoundManager.playSound(14);
			} else if (x < (keyw * 8.5) && x > (keyw * 7.5) && y < keyh) {
				mSoundManager.playSound(15);
			}
		}
		
		public void sleep(int intMillis)
		{
			try
			{
				// Thread.sleep is static, so this pauses whichever thread calls it. An
				// interruption is printed and the method returns early.
				Thread.sleep(intMillis);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		public boolean onTouchEvent(MotionEvent e)
		{
			
			synchronized (mSurfaceHolder)
			{
				// Every pointer in the event is examined, so chords from several fingers can play
				// together.
				for (int i = 0; i < e.getPointerCount(); i++)
				{
					int x = (int) e.getX(i);
					int y = (int) e.getY(i);
					// The masked action applies to the whole event, so the down and up cases act
					// only on the pointer that changed; the others are still down.
					switch (e.getAction() & MotionEvent.ACTION_MASK)
					{
						case MotionEvent.ACTION_MOVE :
							// Only pointer 0 keeps a last position, so for other pointers delta
							// stays 0 and a drag plays nothing. Example with keywidth 100: pointer
							// 0 last played at x 50 and moves to 160, giving delta 110, which
							// plays the key at 160 and stores 160.
							int delta = 0;
							if (i == 0)
							{
								delta = Math.abs(x - mLastTouchX0);
							}
							
							if (delta > keywidth)
							{
								playsound(x, keywidth, y, keyheight);
								if (i == 0)
								{
									mLastTouchX0 = x;
								}
							} // end if
							break;
							
						case MotionEvent.ACTION_POINTER_DOWN :
						case MotionEvent.ACTION_DOWN :
							if (i != e.getActionIndex())
								break;
							playsound(x, keywidth, y, keyheight);
							// Only pointer 0 sets the reference x used for drags.
							if (i == 0)
							{
								mLastTouchX0 = x;
							} // end if (i == 0)
							break;
						case MotionEvent.ACTION_POINTER_UP :
						case MotionEvent.ACTION_UP :
							Log.i("in","x is "+x + " and width is "+y + mHeyZap.getHeight());
							// A release strictly inside the mHeyZap bitmap's bounds posts the
							// message that launches the view intent on the Handler's thread.
							if (i == e.getActionIndex() && x < (intHeyZapX + mHeyZap.getWidth()) && x > intHeyZapX && y < (intHeyZapY + mHeyZap.getHeight()) && y > intHeyZapY)
								showHeyzap();
							break;
						default :
							// do nothing
							break;
					}
				}
				return true;
			}
		}
		
		//start a new game
		private void initGame()
		{
			synchronized (mSurfaceHolder)
			{
				// Sets mMode to running, which lets run() draw, and moves intGameState off
				// STATE_SPLASH so doDraw switches from the splash to the keyboard.
				setState(STATE_RUNNING);
				intGameState = STATE_BET;
				
			} // end snych
		}
		
		public void SplashScreen()
		{
			Message progressMsg=new Message();
			progressMsg.arg1 = STATE_SPLASH;
			// doDraw keeps showing the splash until this message is handled.
			handler.sendMessageDelayed(progressMsg, 2000);
		}
		
		public void showInfo()
		{
			Message progressMsg=new Message();
			progressMsg.arg1 = STATE_READY;
			handler.sendMessage(progressMsg);
		}

		public void showHeyzap()
		{
			Message progressMsg=new Message();
			progressMsg.arg1 = STATE_LOSE;
			handler.sendMessage(progressMsg);
		}
		
		public void dialogGetName()
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

			alert.setIcon(R.drawable.icon);
			alert.setTitle("Highscore Name");
			alert.setMessage("Please choose your name for the highscore:");

			// Set an EditText view to get user input
			final EditText input = new EditText(getContext());
			// Prefills the last chosen name, if there is one.
			if (!strUserName.equals(""))
			{
				input.setText(strUserName);
			}
			alert.setView(input);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{
					
					Editable value = input.getText();
					// Stores the name before the task starts, because doInBackground reads
					// strUserName when it builds the request.
					strUserName = value.toString();
					new AsyncDialogs().execute("");
				}
			});
			
			alert.show();
		}

		public void dialogShowScores()
		{
			// Asks for a name only while none is set; after that, the scores request runs
			// directly.
			if (strUserName.equals(""))
			{
				dialogGetName();
			}
			else
			{
				new AsyncDialogs().execute("");
			}
			
		}
		
		private void dialogShowHelp()
		{
			DialogInterface.OnClickListener dialogClickListenerInfo = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
				
				}
			};
			
			new AlertDialog.Builder(getContext()).setTitle("Help")
					.setIcon(R.drawable.icon)
					.setMessage("Touch as many balloons as possible so they don't escape!")
					.setPositiveButton("OK", dialogClickListenerInfo).show();
		}

		void AlertshowInfo()
		{
			DialogInterface.OnClickListener dialogClickListenerInfo = new DialogInterface.OnClickListener() {
				// OK only closes the dialog. The negative button opens a store search and logs an
				// error if no app handles it. The neutral button opens a web page.
				public void onClick(DialogInterface dialog, int which)
				{
					Intent i;
					Context context = getContext();
					switch (which)
					{
						case DialogInterface.BUTTON_POSITIVE :
							break;
						case DialogInterface.BUTTON_NEGATIVE :
							String keywords = "pub:Tunecraft";
							Uri marketLaunch = Uri
									.parse("market://search?q="+keywords);
							i = new Intent(Intent.ACTION_VIEW, marketLaunch);
							try
							{
								context.startActivity(i);
							}
							catch (ActivityNotFoundException e)
							{
								Log.e("log_tag", "No app store found");
							}
							break;
						case DialogInterface.BUTTON_NEUTRAL :
							Uri webpage = Uri.parse("http://www.tunecraft.example");
							i = new Intent(Intent.ACTION_VIEW, webpage);
							context.startActivity(i);
							break;
					} // end switch
				}// end on click
			};
			new AlertDialog.Builder(getContext()).setTitle(" ")
					.setIcon(R.drawable.sellevo)
					.setMessage("Thank you for using Tunecraft applications.  \n\nPlease visit us at www.tunecraft.example and email us your feedback. Enjoy!")
					.setPositiveButton("OK", dialogClickListenerInfo)
					.setNeutralButton("Website", dialogClickListenerInfo)
					.setNegativeButton("Other Apps", dialogClickListenerInfo).show();

		}

		void AlertHelp()
		{
			final Context mContext = MainView.this.getContext();
			final Dialog dialog = new Dialog(mContext);
			
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setTitle("Player Help");
			TextView text = dialog.findViewById(R.id.text);
			ImageView image = dialog.findViewById(R.id.image);
			
			// Tapping the help image dismisses the dialog.
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{

					dialog.dismiss();
				}
			});
			
			image.setImageResource(R.drawable.help);
			dialog.show();
		}
		
		private void doDraw(Canvas canvas)
		{
			// intGameState alone chooses between the splash and the keyboard.
			if (intGameState == STATE_SPLASH)
				doDrawSplash(canvas);
			else
			{
				doDrawBackground(canvas);
				
				// Each frame moves the note up by 10 pixels, and it stops drawing once mCurTouchY
				// reaches 0. Example: a touch at y 600 shows the note for 60 frames.
				if (mCurTouchY > 0)
				{
					mCurTouchY = mCurTouchY - 10;
					doTouchKey(canvas);
				}
	
				if (!blnhideLetters)
				{
					doDrawKeyLetter(canvas);
				}
				
				doDrawHeyzap(canvas);
	
				if ((mMode == STATE_READY) || (mMode == STATE_BET))
				{
				}
				else if (mMode == STATE_RUNNING)
				{
	
				}

			}
		}

		private void doDrawHeyzap(Canvas canvas)
		{
			canvas.drawBitmap(mHeyZap, intHeyZapX, intHeyZapY, null);
		}

		private void doDrawKeyLetter(Canvas canvas)
		{
			Paint mPaint;
			mPaint = new Paint();
			mPaint.setDither(true);
			
			int intTextSize = keywidth;
			mPaint.setTextSize(intTextSize);
			mPaint.setTextAlign(Align.CENTER);
			mPaint.setTypeface(mFace);
			mPaint.setColor(Color.BLACK);
			
			// Each letter is centred in a lower slot, at keywidth/2 plus k keywidths across and
			// seven eighths of the way down the canvas. The text size equals keywidth.
			canvas.drawText("C", (keywidth / 2), (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("D", (keywidth / 2) + keywidth * 1, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("E", (keywidth / 2) + keywidth * 2, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("F", (keywidth / 2) + keywidth * 3, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("G", (keywidth / 2) + keywidth * 4, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("A", (keywidth / 2) + keywidth * 5, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("B", (keywidth / 2) + keywidth * 6, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("C", (keywidth / 2) + keywidth * 7, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("D", (keywidth / 2) + keywidth * 8, (mCanvasHeight * 7 / 8), mPaint);
			canvas.drawText("E", (keywidth / 2) + keywidth * 9, (mCanvasHeight * 7 / 8), mPaint);
		}

		private void doTouchKey(Canvas canvas)
		{
			Paint mPaint;
			mPaint = new Paint();
			mPaint.setDither(true);
			
			int intTextSize = keywidth / 2;
			mPaint.setTextSize(intTextSize);
			mPaint.setTextAlign(Align.CENTER);
			mPaint.setTypeface(mFace);
			mPaint.setColor(Color.BLACK);

			// Centres the note bitmap on the touch x and on the rising y.
			canvas.drawBitmap(mNote, mCurTouchX - mNote.getWidth() / 2, mCurTouchY - mNote.getHeight() / 2, null);
		}

		private void doDrawSplash(Canvas canvas)
		{
			// Centres the image horizontally, with its bottom edge at the vertical middle of the
			// canvas.
			canvas.drawBitmap(mSellevo, (mCanvasWidth/2)-(mSellevo.getWidth()/2), (mCanvasHeight/2)-mSellevo.getHeight(), null);
		}
		
		public void doDelay(int x)
		{
			long now = System.currentTimeMillis();
			// An x of 0 or less returns at once, because delay starts at 0.
			long delay = 0;
			
			// busy-wait for x milliseconds
			while (delay < x)
			{
				delay = ((System.currentTimeMillis() - now));
			}
		}
		
		public void hideKeyLetters()
		{
			// Flips the flag; doDraw reads it on the next frame.
			blnhideLetters = !blnhideLetters;
		}
		
		/**
		 * doInBackground runs off the UI thread and leaves its outcome in arrScores. onPostExecute
		 * runs on the UI thread and shows either a list dialog or a toast.
		 */
		private class AsyncDialogs extends AsyncTask<String, Void, String>
		{

			@Override
			protected String doInBackground(String... params) 
			{
				String result = "";
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The chosen name is sent as the form field "name".
				nameValuePairs.add(new BasicNameValuePair("name", strUserName));
				String tag = "log_tag";
				InputStream is = null;
				HttpClient httpclient = new DefaultHttpClient();
				
				try
				{
					HttpPost httppost = new HttpPost("http://db.tunecraft.example/blackjack.php");
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				}
				catch (Exception e)
				{
					Log.e(tag, "Error in http connection " + e.toString());
				}

				// convert response to string
				try
				{
					// Reads the body as ISO-8859-1 lines and rejoins them with newlines; the 8
					// only sets the reader's buffer size.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				}
				
				catch (Exception e)
				{
					Log.e(tag, "Error converting result " + e.toString());
				}
				finally
				{
					// closes the connection, and so the stream, whether or not reading finished
					httpclient.getConnectionManager().shutdown();
				}

				// parse json data
				
				try
				{	
					ArrayList<String> array = new ArrayList<String>();
					
					// If the connection fails, is stays null and reading throws, which is caught.
					// result then stays "", and JSONArray("") throws JSONException. arrScores is
					// cleared first, so on any failure it stays null and the toast is shown.
					arrScores = null;
					JSONArray jArray = new JSONArray(result);

					for (int i = 0; i < jArray.length(); i++)
					{ 
						JSONObject json_data = jArray.getJSONObject(i);
						// Example: an element with rank 1, score 12345 and name abc becomes "#1
						// 12,345  abc", with grouping in the default locale. A missing key throws
						// JSONException, which leaves arrScores null.
						array.add("#"+json_data.getInt("rank") + "  " + String.format("%,d", json_data.getLong("score")) + "  " + json_data.getString("name"));
						
					}
					arrScores = array.toArray(new String[array.size()]);					
				}					
				catch (JSONException e)
				{
					Log.e(tag, "Error parsing data " + e.toString());
				}

				// The return value is not used; results pass through arrScores.
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				if (arrScores != null)
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

					alert.setIcon(R.drawable.icon);
					alert.setTitle("Top Scores");
					// The items are only listed; choosing one just closes the dialog.
					alert.setItems(arrScores, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					});			

					alert.show();
				}
				else
				{
					Toast.makeText(getContext(), "No Scores Found...Please try again later", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() 
			{
				
			}

			@Override
			protected void onProgressUpdate(Void... values) 
			{
				
			}
		}
	}
}
