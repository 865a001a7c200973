/*
 * Hosts a native game engine in a full-screen Android activity and connects it to sound, the
 * accelerometer, ad, offer, billing and analytics libraries. onCreate builds a GL surface view,
 * registers sounds and music with both the Java sound manager and native code, and starts the
 * engine with the library path, the APK path and a language code. Lifecycle and focus callbacks
 * pause and resume the engine, GL view, sound, sensor and a screen wake lock, and bPaused keeps
 * the pause steps from running twice. Messages reach native code through Ideal.AddJniObject as an
 * integer code plus a string: 201 carries an ad-switch bitmask, 202 carries earned points, and 200
 * follows a completed share. The ad switches come from a DynamoDB item that is read on a
 * background thread on each resume.
 */
package com.JalviVel;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.COpenFeint.COpenFeint;
import com.EditText.EditTextViewFactory;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.dynamodb.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodb.model.AttributeValue;
import com.amazonaws.services.dynamodb.model.GetItemRequest;
import com.amazonaws.services.dynamodb.model.Key;
import com.android.vending.billing.Dungeons;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ideal.Ideal;
import com.ideal.IdealGLSurfaceView;
import com.idealdimension.moregame.MoreIdealGameActivity;
import com.sound.CSoundManager;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.youmi.android.appoffers.CheckStatusNotifier;
import net.youmi.android.appoffers.EarnedPointsNotifier;
import net.youmi.android.appoffers.EarnedPointsOrder;
import net.youmi.android.appoffers.YoumiOffersManager;


public class JalviVel extends Activity  implements View.OnClickListener ,CheckStatusNotifier,EarnedPointsNotifier,TapjoyNotifier,TapjoyFeaturedAppNotifier
,TapjoySpendPointsNotifier,TapjoyAwardPointsNotifier,TapjoyEarnedPointsNotifier,TapjoyVideoNotifier
{
	/**
	 * Bit values that consistencyShowAD ORs into one mask. Each switch has its own power of two,
	 * so any mix of switches can be on together.
	 */
	private static final int CONTROL_FEATUREAPP = 1 ;
	private static final int CONTROL_OFFERS = 2 ;
	private static final int CONTROL_ADMOB = 4 ;
	private static final int CONTROL_INTERSTITIALS = 8 ;
	private static final int CONTROL_ADHUB = 16 ;
	
	/**
	 * Static so finishGame can reach the current instance. It is set in onCreate.
	 */
	private static Activity	   mActivity ;
	private static AdView mAdmob;
	
	private IdealGLSurfaceView mGLView;  
	private SensorManager sensorMgr;   
    private SensorEventListener sensorLsner;   
    private PowerManager.WakeLock wakeLock = null;
    private boolean m_IsSlience = false;
    private int		m_disOrien = 0;
    private boolean bPaused = true;
    /**
     * Accelerometer readings reach native code only while this is true.
     */
    private static boolean m_bNavigationHidden = true;
    private static EditTextViewFactory m_EditTextViewFactory = null;
    private static int CACHE_INTERSTITIAL = 1;
    private static int	FAIL_LOAD_INTERSTITIAL = 2;
    private boolean mYoumiValid = false ;
    private boolean mTapjoyGetFeatureApp = false;
    final Handler mTapHandler = new Handler();
    public boolean mCompleteShare = false ;
    /**
     * Points asked for in a pending Tapjoy spend, or 0 when none is pending. Only synchronized
     * callbacks read and write it.
     */
    private int mSpendingPoints = 0;
	private String mDataRecodePath = "";
	
	//for aws hold interstitial ad switch
	private final String mTableName = "control_ads_table";
	/**
	 * Hash key of the DynamoDB item that holds the ad switches. The item's numeric attributes,
	 * named below, set the show flags.
	 */
	private final String mQueryKeyName = "sevenStars_google_1109";
	
	private final String mFeaturedAppStr = "show_FeaturedApp" ;
	/**
	 * These defaults hold until the DynamoDB item is read. With them the mask sent is 1+2+4+8 =
	 * 15.
	 */
	private boolean mShowFeaturedApp = true ;
	private final String mOffersStr = "show_Offers" ;
	private boolean mShowOffers = true ;
	private final String mAdmobStr = "show_Admob" ;
	private boolean mShowAdmob = true ;
	private boolean mGameShowAds = false ;
	private final String mInterstitialsADStr = "show_InterstitialsAD" ;
	private boolean mShowInterstitialsAD = true ;
	private final String mAdHubStr = "show_AdHub" ;
	private boolean mShowAdHub = false ;
	
    private static AmazonDynamoDBClient mDynamoDB = null;
    /**
     * RequestPurchase indexes into this array and clamps any index above 3.
     */
    static final String[] PurchaseID = {"20balls","80balls","150balls_1","500balls"};
    public static String m_CurPurchaseID="";
	Dungeons m_Dungeons = new Dungeons();
	
	/**
	 * The banner request is made once, on the first visible showAD. Later calls only change
	 * visibility.
	 */
	private boolean	mFirstLoadAdmob = true;
	private boolean mFirstLoadAdHub = true;
	
	/**
	 * Loads the native library when the class is initialized, before any Ideal call in onCreate.
	 */
	static
	{
		 try {
			       System.loadLibrary("IdealWrap");
			       Log.i("ideal", "IdealWrap OK");
		    } catch(Exception e) {
		    	Log.e("ideal",e.getMessage());
		    }
	}
	
	
    /** Called when Activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first so static helpers such as finishGame see this instance.
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
        RelativeLayout mRootLayout = findViewById(R.id.MainLayout);
		mGLView = new IdealGLSurfaceView(this);
		mRootLayout.addView(mGLView);
		// The factory gets the root layout here, but its Init runs only after the native engine
		// has started.
		m_EditTextViewFactory = new EditTextViewFactory(this,mRootLayout);
        // 初始化音乐服务
        IdealGLSurfaceView.soundManager = new CSoundManager();
        IdealGLSurfaceView.soundManager.Init(this);
        
        sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);   
        sensorLsner = new SensorEventListener(){
			public void onAccuracyChanged(Sensor sensor, int accuracy){}
			
			// Called when sensor values have changed.
			public void onSensorChanged(SensorEvent e){
				float x, y, z;
				x = e.values[0];
				y = e.values[1];
				z = e.values[2];
				// Raw device-axis values. nativeGSensor below remaps them by display rotation.
				nativeGSensor(x, y, z);
			}
			
        };
        			
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);   
        // Readings arrive at game rate and go straight to nativeGSensor. The listener is removed
        // in onPause, registered again in onResume, and removed for good in onDestroy.
        sensorMgr.registerListener(sensorLsner, sensor, SensorManager.SENSOR_DELAY_GAME); 
        
        {
	        PackageManager pm = getPackageManager();
	        ApplicationInfo ai = null;
	        String packageName = getPackageName();
	        try {
				ai = pm.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	        String apkPath = ai.sourceDir;
    	    
    	    Log.i("idealx","apkPath is "+apkPath);
    	    // The native library folder under the app's data directory, passed with the APK path
    	    // to Ideal.onCreate.
    	    String libpath = "/data/data/" + packageName + "/lib";
    	    Log.i("idealx","libpath is "+libpath);
    	    
    	    mDataRecodePath = "/data/data/" + packageName;
    	    
            Locale locale = this.getResources().getConfiguration().locale;
            String localeCountry = locale.getCountry();
            String localeLanguage = locale.getLanguage();
            Log.i("idealx", "localeCountry is "+localeCountry+" localeLanguage is "+localeLanguage);
            
    	    // map the locale language to the native language code
    	    if ( localeLanguage.equals("zh") )
    	    {
    	    	// Any language other than zh, for example fr, falls through to ENG. The country
    	    	// read earlier is only logged and then replaced.
    	    	localeCountry = "ZHO";
    	    }
    	    else
    	    {
    	    	localeCountry = "ENG";
    	    }
    	    Log.i("idealx", "convert locale is "+localeCountry);
    	    
    	    
    	    // Native start-up reports success as 0. On failure the sound manager is not handed to
    	    // native code, but sound registration below still runs.
    	    int result = Ideal.onCreate(libpath, apkPath, localeCountry);
    	    if(result != 0)
    	    {
    	    	Log.e("idealx","app initialize failed.");
    	    }else{
    	    	// This call uses the opposite convention: a return of 0 is logged as a failure.
    	    	if(Ideal.SetSoundManager(IdealGLSurfaceView.soundManager)==0)
    	    		Log.e("idealx","sound man init failed.");
    	    }
    	    
    	    
	        // Runs after the native engine is created, because each registration also calls into
	        // Ideal.
	        LoadSoundFromRaw();
	        
	        // m_IsSlience starts false, so in normal ringer mode this first call changes nothing
	        // and the volume keeps the manager's default.
	        ProcessSilenceMode();
            Display display = getWindowManager().getDefaultDisplay();
            // Rotation is read once here, and nativeGSensor uses this value for every later
            // reading.
            m_disOrien = display.getOrientation();
            Log.w("idealx", "display.getRotation() = " + m_disOrien);
	        
    		m_EditTextViewFactory.Init();
    	    // The hardware volume keys then adjust the music stream while this activity is in
    	    // front.
    	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        
        COpenFeint.Init(this, this);
        mAdmob = findViewById(R.id.admob);
        // The banner stays hidden until native code calls showAD(true).
        mAdmob.setVisibility(View.INVISIBLE);
        
        // flurry
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		//Tapjoy
		TapjoyLog.enableLogging(true);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
		// Prefetches a featured app. getFeaturedAppResponse records the outcome in
		// mTapjoyGetFeatureApp, which ShowFeatureApp checks.
		TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
		
		//Youmi
		YoumiOffersManager.init(this, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
		// The status result arrives in onCheckStatusResponse.
		YoumiOffersManager.checkStatus(this, this);
		
		AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
	    ClientConfiguration clientconfig = new ClientConfiguration();
	    clientconfig.setProtocol(Protocol.HTTPS);
        mDynamoDB = new AmazonDynamoDBClient(credentials,clientconfig);
        // The system property dynamodb.endpoint points it at another server, such as a local stand-in.
        String endpoint = System.getProperty("dynamodb.endpoint");
        if ( endpoint != null )
        	mDynamoDB.setEndpoint(endpoint);
	}
    
    // returns true when either screen side is larger than 1000 pixels
    private boolean isCanPutLargerAd()
    {
        DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int intScreenX=dm.widthPixels; 
        int intScreenY=dm.heightPixels; 
        Log.i("ideal", "intScreenX = "+intScreenX+",intScreenY = "+intScreenY);
        // Example: 720x1280 gives true because of the height, while 800x480 gives false.
        if ( intScreenX > 1000 || intScreenY > 1000 )
        {
        	return true;
        }
        return false;
    }

    public void checkShowAdsFromAws()
    {
    	// The blocking network call gets a new thread each time. Its results update the show flags
    	// from that thread.
    	new Thread(new checkShowAdsRunnable()).start();
    }
    private class checkShowAdsRunnable implements Runnable{
		@Override
        public void run() {
    		queryDynamoDB();
        }
	}
    
    /**
     * Reads the ad-switch item with an eventually consistent get. It returns false only when the
     * item is absent. Any exception, such as a missing attribute, a non-numeric value or a network
     * error, is printed and true is returned. Flags parsed before the failure keep their new
     * values, consistencyShowAD is skipped, and native code keeps the old mask.
     */
    private boolean queryDynamoDB()
    {
    	try {
	        Key usenamekey = new Key( new AttributeValue(mQueryKeyName));
	        GetItemRequest getItemRequest = new GetItemRequest(mTableName,usenamekey).withConsistentRead(false);
           	Map<String,AttributeValue> resultItem = mDynamoDB.getItem(getItemRequest).getItem();
           	if ( resultItem == null )
           	{
                Log.i("aws", "checkShowAdsFromAws return resultItem == null");
                return false;
           	}
           	// Any nonzero number turns a switch on: "0" is off, while "1" or "5" is on.
           	mShowFeaturedApp = Integer.parseInt(resultItem.get(mFeaturedAppStr).getN()) != 0;
           	mShowOffers = Integer.parseInt(resultItem.get(mOffersStr).getN()) != 0;
           	mShowAdmob = Integer.parseInt(resultItem.get(mAdmobStr).getN()) != 0;
           	mShowInterstitialsAD = Integer.parseInt(resultItem.get(mInterstitialsADStr).getN()) != 0;
           	mShowAdHub = Integer.parseInt(resultItem.get(mAdHubStr).getN()) != 0;
           	consistencyShowAD();
    	} catch (Exception e ) {
    		e.printStackTrace();
    	}
        return true;
    }
    
    /**
     * Sends the default mask at once so native code has a value before the network answers. It
     * then starts the lookup, which may send an updated mask.
     */
    public void FirstConsistencyShowAD()
    {
    	consistencyShowAD();
        checkShowAdsFromAws();
    }
    
    /**
     * Builds the mask from the five flags. For example, featured app, offers and interstitials on
     * with AdMob and AdHub off gives 1|2|8 = 11, sent as "11".
     */
    private void consistencyShowAD()
    {
    	int showResult = 0;
       	if( mShowFeaturedApp )
    		showResult |= CONTROL_FEATUREAPP ;
       	if( mShowOffers )
    		showResult |= CONTROL_OFFERS ;
       	if( mShowAdmob )
    		showResult |= CONTROL_ADMOB ;
       	if( mShowInterstitialsAD )
    		showResult |= CONTROL_INTERSTITIALS ;
       	if( mShowAdHub )
    		showResult |= CONTROL_ADHUB ;
       	
        Ideal.AddJniObject( 201 , String.valueOf(showResult) );
    }
    
    /**
     * Records in mGameShowAds whether the game wants banners. Hiding always makes the view
     * invisible, while showing also needs mShowAdmob.
     */
    public void showAD(boolean isShow)
    {
		if ( isShow )
    	{
			mGameShowAds = true;
    		if( mShowAdmob )
            {
        		if( mFirstLoadAdmob )
                {
                	// The first visible show makes the only ad load in this class.
                	mAdmob.loadAd(new AdRequest());
                	mFirstLoadAdmob = false;
                	Log.i("idealx", "first load google admob");
                }
                Log.i("idealx", "showAdmob true");
                mAdmob.setVisibility(View.VISIBLE);
            }
        	refeshBannerAD();
    	}
    	else
    	{
        	Log.i("idealx", "showAD false");
        	mGameShowAds = false;
        	mAdmob.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Refreshes the banner's drawable state and asks for a new layout. Does nothing while AdMob is
     * switched off.
     */
    private void refeshBannerAD()
    {
   		if( mShowAdmob )
        {
       		mAdmob.refreshDrawableState();
       		mAdmob.requestLayout();
        }
    }
    
    /**
     * Registers each raw resource under the key native code uses. Sound effects are preloaded,
     * while music is only registered.
     */
    private void LoadSoundFromRaw()
    {
    	RegisterSfx("click_sound", R.raw.click);
    	RegisterSfx("life_sound", R.raw.life);
    	RegisterSfx("time_sound", R.raw.time);
    	RegisterSfx("Born_sound", R.raw.born);
    	RegisterSfx("success", R.raw.success);
    	RegisterSfx("failed", R.raw.failed);
    	RegisterSfx("Recode_sound", R.raw.recode);
    	RegisterSfx("shichange", R.raw.shichange);
    	RegisterSfx("muchange", R.raw.muchange);
    	RegisterSfx("hero_sound", R.raw.hero);
    	RegisterSfx("tighttime_sound", R.raw.tighttime);
    	
    	RegisterMusic("main", R.raw.main);
    	RegisterMusic("stage1", R.raw.stage1);
    	RegisterMusic("stage2", R.raw.stage2);
    	RegisterMusic("stage3", R.raw.stage3);
    	RegisterMusic("stage4", R.raw.stage4);
    	
    	RegisterMusic("startAni", R.raw.startani);
    	
    }
       
    /**
     * Any ringer mode other than normal, such as vibrate, counts as silent and sets the total
     * volume scale to 0. The scale changes only when the mode differs from the last one seen.
     */
    private void ProcessSilenceMode()
    {
    	// 获得audiomanager对象
        AudioManager audiamgr = (AudioManager)getSystemService(AUDIO_SERVICE);   
        // 获得当前状态
        boolean isSilence = audiamgr.getRingerMode()!=AudioManager.RINGER_MODE_NORMAL;        
        // 比较是否当前模式是否有所改变
        if ( m_IsSlience != isSilence )
        {
        	m_IsSlience = isSilence;
        	if( isSilence )
        		IdealGLSurfaceView.soundManager.setTotalVolueScale(0);
        	else
        		IdealGLSurfaceView.soundManager.setTotalVolueScale(1);
        }
        
    }
    
    private void RegisterSfx(String key,int raw)
    {
    	// The resource id serves as both the sound id and the path argument, and it is also the id
    	// native code receives.
    	IdealGLSurfaceView.soundManager.RegisterSoundPath(raw, raw, null);
    	IdealGLSurfaceView.soundManager.loadSfx(raw);
    	Ideal.RegisterSfx(key, raw);
    }
    
    private void RegisterMusic(String key,int raw)
    {
    	IdealGLSurfaceView.soundManager.RegisterSoundPath(raw, raw, null);
    	Ideal.RegisterMusic(key, raw);
    }
    
    /**
     * Remaps device axes to the display orientation before passing them on. At ROTATION_0 a
     * reading of x=2, y=5 becomes (5, -2, z), and at ROTATION_90 it passes unchanged. Any other
     * rotation value drops the reading.
     */
    protected void nativeGSensor(float x, float y, float z)
	{
    	if ( m_bNavigationHidden )
    	{
        switch (m_disOrien)
        {
        case Surface.ROTATION_0:
        	Ideal.nativeGSensor(y, -x , z);
        	break;
        case Surface.ROTATION_90:
        	Ideal.nativeGSensor(x, y , z);
        	break;
        case Surface.ROTATION_180:
        	Ideal.nativeGSensor(-y, x , z);
        	break;
        case Surface.ROTATION_270:
        	Ideal.nativeGSensor(-x, -y , z);
        	break;
        default:
        	break;
        }
    	} // if
	}
	
	
    @Override
    protected void onStart() {
        super.onStart();
        // Native onStart runs only once the game view is active.
        if ( IdealGLSurfaceView.m_IsGameView )
        {
        	Ideal.onStart();
	            bPaused = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        	// Native onRestart is called whether or not the game view is active.
        	Ideal.onRestart();
        bPaused = false;
    }

    @Override
    protected void onStop() {
        // Native code stops before the framework's onStop runs.
        Ideal.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
    	{
		    // Tears down billing, ads, analytics, the sensor, the native surface and the engine,
		    // then the sound and edit-text helpers. The native engine goes down before the sound
		    // manager it was given.
		    m_Dungeons.uninit();
		    mAdmob.destroy();
		    TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
		    FlurryAgent.onEndSession(this);
			sensorMgr.unregisterListener(sensorLsner);
			Ideal.OnSurfaceDestroyed();
	        Ideal.onDestroy();
	        IdealGLSurfaceView.soundManager.UnInit();
	        m_EditTextViewFactory.UnInit();
	    }
        super.onDestroy();
        // The process ends after super.onDestroy, so static state such as mActivity does not carry
        // into the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        // The sensor stops on every pause, even when the game steps below are skipped.
        sensorMgr.unregisterListener(sensorLsner);
	        // bPaused keeps the native, GL and sound pause from running twice when
	        // onWindowFocusChanged has already paused them.
	        if(!bPaused){
	            Ideal.onPause();
	            mGLView.onPause();
	            IdealGLSurfaceView.soundManager.pauseAll();
	            bPaused = true;
	        }
	        // The wake lock is released on each pause and taken again only on focus gain.
	        releaseWakeLock();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        sensorMgr.registerListener(sensorLsner, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
       
        // The ad switches are read again on every resume.
        checkShowAdsFromAws();

        {
        	refeshBannerAD();
        }

    	TCAgent.onResume(this);
    	if ( IdealGLSurfaceView.m_IsGameView ) {
       		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Activity.KEYGUARD_SERVICE);
       		// While the lock screen is up, the game stays paused here and resumes in
       		// onWindowFocusChanged once focus returns.
       		if(!keyguardManager.inKeyguardRestrictedInputMode()){
    		IdealGLSurfaceView.soundManager.resumeAll();
    		ProcessSilenceMode();
    		mGLView.onResume();
    		Ideal.onResume();
    		// Asks for the Tapjoy balance. The answer arrives in getUpdatePoints.
    		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
    		// mCompleteShare is public and set elsewhere. It is sent to native code once and then
    		// cleared, so a later resume does not repeat it.
    		if ( mCompleteShare )
    		{
    			Ideal.AddJniObject( 200 , "" );
    			mCompleteShare = false ;
    			Log.i("idealx", "java onResume mCompleteShare");
    		}
       		bPaused = false;
       		}
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	    	if ( IdealGLSurfaceView.m_IsGameView )
	    	{
	    	// Focus gain resumes without checking bPaused and takes the wake lock. Focus loss
	    	// pauses only when the game is not already paused.
	    	if(hasFocus){
	    		IdealGLSurfaceView.soundManager.resumeAll();
	    		ProcessSilenceMode();
	    		mGLView.onResume();
	    		Ideal.onResume();
	            bPaused = false;
        		acquireWakeLock();
        		refeshBannerAD();
        		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
        		if ( mCompleteShare )
        		{
        			Ideal.AddJniObject( 200 , "" );
        			mCompleteShare = false ;
        			Log.i("idealx", "java onResume mCompleteShare");
        		}
	        }
	        else if(!bPaused){
	            Ideal.onPause();
	            mGLView.onPause();
	            IdealGLSurfaceView.soundManager.pauseAll();
	            bPaused = true;
	            releaseWakeLock();
	        }
	    	}
    }
    
    private void acquireWakeLock()
    {
        // Only one lock is created. Release sets the field back to null, so the next acquire makes
        // a new lock.
        if (wakeLock == null)
        {
            Log.w("idealx", "Acquiring wake lock.");
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,  
                    getClass().getCanonicalName());
            wakeLock.acquire(); 
        }
    }
    
    private void releaseWakeLock()
    {
        if (wakeLock != null && wakeLock.isHeld())
        {
            Log.w("idealx", "Releasing wake lock.");
            wakeLock.release(); 
            wakeLock = null;
        }
    }
    
    /**
     * Finishes the running game activity.
     */
    public static void finishGame()
    {
    	// Needs onCreate to have run, since mActivity is set there.
    	mActivity.finish();
    }
    
    public void aws()
    {
		// Opens the more-games screen, which ShowFeatureApp uses as its last fallback.
		MoreIdealGameActivity.MoreGame(this,"Sevenstars3D","google");
    }
    
    public void showTapjoyOffers()
    {
    	if( mShowOffers )
    	{
    		// The choice and the display are posted to the UI thread, so they run there whatever
    		// thread calls this method.
    		runOnUiThread(new Runnable() {
            @Override
            public void run() {
						Locale locale = JalviVel.this.getResources().getConfiguration().locale;
						boolean isInChaina = locale.getLanguage().equals("zh");
					// A Chinese locale with a valid Youmi status uses Youmi. Any other case uses
					// the Tapjoy offer wall.
					if( isInChaina && mYoumiValid )
						YoumiOffersManager.showOffers(JalviVel.this, 0, JalviVel.this);
					else
						TapjoyConnect.getTapjoyConnectInstance().showOffers();
            	}
            });
		}
    }
    
    public void ShowFeatureApp()
    {
    	// Tries these in order: Youmi for a Chinese locale when valid, then a Tapjoy featured app
    	// already fetched. Otherwise it starts a fresh fetch for next time and shows Youmi or the
    	// more-games screen now.
    	if( mShowFeaturedApp )
    	{
			Locale locale = this.getResources().getConfiguration().locale;
			boolean isInChaina = locale.getLanguage().equals("zh");
			if( isInChaina && mYoumiValid )
				YoumiOffersManager.showOffers(this, 2, null);
			else if ( mTapjoyGetFeatureApp )
				TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
			else
			{
				TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this);
				if( mYoumiValid )
					YoumiOffersManager.showOffers(this, 2, null);
				else
					aws();
			}
    	}
    }


	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold a URL string. It opens in whatever app handles
		// ACTION_VIEW, and a failure to start is only printed.
		String url = (String) v.getTag();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try{
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}

		
	}
	
	@Override
	public void onCheckStatusResponse(Context activity,boolean isAppInvalid,boolean isInTestMode,boolean isDeviceInvalid) {
		mYoumiValid = false ;
    }

    @Override
    public void onCheckStatusConnectionFailed(Context activity) {
    }

    @Override
	public void onEarnedPoints(Context context,List pointsList) {
		try
		{
	        if(pointsList != null)
	        {
	            // Each order goes out as its own 202 message, so orders of 30 and 50 send "30" and
	            // then "50". An exception stops the loop and is swallowed, so later orders in the
	            // list are not forwarded.
	            for(int i=0;i<pointsList.size();i++)
	            {
	                EarnedPointsOrder order = (EarnedPointsOrder)pointsList.get(i);
                	
                	int point = order.getPoints();
                	Log.e("idealx", "Youmi onEarnedPoints:" + point);
                	Ideal.AddJniObject( 202 , String.valueOf(point) );
	            }
	        }
		} catch(Exception e){
		}
	}

	public void RequestPurchase(int purchaseIdx){
		// Only the upper bound is clamped, so 7 selects "500balls".
		if(purchaseIdx > 3)
			purchaseIdx = 3;
		m_CurPurchaseID = PurchaseID[purchaseIdx];
		try{
			// Billing starts by initialising Dungeons with this activity. The chosen id is kept in
			// the static m_CurPurchaseID.
			m_Dungeons.init(this, this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i("idealx", "getUpdatePoints currencyName: " + currencyName);
		Log.i("idealx", "getUpdatePoints pointTotal: " + pointTotal);
		// Zero or negative totals are ignored, so nothing is forwarded or spent, and so is a
		// total reported while a spend is still pending.
		if(pointTotal>0 && mSpendingPoints == 0){
			Log.e("idealx", "Tapjoy getUpdatePoints-points:" + pointTotal);
			// The whole reported balance is spent, and goes to native code only once the spend
			// succeeds, so the same points are not forwarded again on the next getTapPoints call.
			mSpendingPoints = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		}
	}
		
	@Override
	public void getUpdatePointsFailed(String error) {
		
	}
	
	@Override
	public void earnedTapPoints(int amount) {
		
	}

	@Override
	public void videoReady() {
		Log.i("Tapjoy", "VIDEO READY");
		
	}

	@Override
	public void videoError(int statusCode) {
		Log.i("Tapjoy", "VIDEO ERROR: " + statusCode);
		
	}

	@Override
	public void videoComplete() {
		Log.i("Tapjoy", "VIDEO COMPLETE");
	}

	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		
	}

	@Override
	public void getAwardPointsResponseFailed(String error) {
		
	}

	@Override
	public synchronized void getSpendPointsResponse(String currencyName, int pointTotal) {
		// Forwards the amount that was requested, not the pointTotal reported here. If
		// getUpdatePoints saw 40, "40" is sent whatever pointTotal says.
		Ideal.AddJniObject( 202 , String.valueOf(mSpendingPoints) );
		mSpendingPoints = 0;
	}

	@Override
	public synchronized void getSpendPointsResponseFailed(String error) {
		// Clearing the pending amount lets the next getTapPoints answer start a new spend. Nothing
		// is forwarded.
		mSpendingPoints = 0;
	}

	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject) {
		// ShowFeatureApp reads this to choose the Tapjoy full-screen ad.
		mTapjoyGetFeatureApp = true;
	}

	@Override
	public void getFeaturedAppResponseFailed(String error) {
		mTapjoyGetFeatureApp = false;
	}
	
}
