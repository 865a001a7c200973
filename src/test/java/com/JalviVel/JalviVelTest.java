/*
 * Robolectric tests that drive JalviVel through its lifecycle and callbacks and judge it by the
 * log lines written under each library's tag, such as Ideal for the engine. startGame serves an
 * items file from a local DynamoDBServer and hands its endpoint over in the dynamodb.endpoint
 * property. It then waits for the table query, which runs on another thread; stopServer ends the
 * server after each test. Tests clear ShadowLog so they count only later lines, and recordSounds
 * places a recording CSoundManager in IdealGLSurfaceView.soundManager.
 */
package com.JalviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.ideal.IdealGLSurfaceView;
import com.sound.CSoundManager;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoySpendPointsNotifier;

import dynamodb.DynamoDBServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.youmi.android.appoffers.EarnedPointsOrder;

@RunWith(JalviVelTestRunner.class)
public class JalviVelTest {
	/**
	 * Set by startGame, which every test calls, because stopServer dereferences this field after
	 * each test.
	 */
	private DynamoDBServer server;

	// starts the game against the DynamoDB stand-in holding items, and waits for onResume's query of the control table
	private ActivityController<JalviVel> startGame(Path items) throws Exception {
		server = new DynamoDBServer(items);
		// Set before the activity is built, so the query that onResume starts already sees this
		// server's port.
		System.setProperty("dynamodb.endpoint", server.getEndpoint());
		ActivityController<JalviVel> controller = Robolectric.buildActivity(JalviVel.class).create().start().resume();
		// The query ends either in an AddJniObject 201 mask sent to the engine or, when the item
		// is missing as with itemsWithoutControl, in a line under the aws tag; either one counts
		// as done.
		await(() -> adSwitches().size() + logs("aws").size() > 0);
		return controller;
	}

	private ActivityController<JalviVel> startGame() throws Exception {
		return startGame(Paths.get("stubs/dynamodb/items.json"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * The text after the 17-character prefix "AddJniObject 201 " is the switch mask, so
	 * "AddJniObject 201 21" gives "21".
	 */
	private static List<String> adSwitches() {
		List<String> masks = new ArrayList<String>();
		for (String call : logs("Ideal"))
			if (call.startsWith("AddJniObject 201 "))
				masks.add(call.substring(17));
		return masks;
	}

	// the activity's sound manager, swapped for one that also records what it is asked
	private static List<String> recordSounds(Context context) {
		List<String> calls = new ArrayList<String>();
		// Tests call this after startGame, so only calls made from then on are recorded; each
		// override records the call and then defers to CSoundManager.
		IdealGLSurfaceView.soundManager = new CSoundManager() {
			@Override
			public void setTotalVolueScale(float scale) {
				calls.add("setTotalVolueScale " + scale);
				super.setTotalVolueScale(scale);
			}

			@Override
			public void pauseAll() {
				calls.add("pauseAll");
				super.pauseAll();
			}

			@Override
			public void resumeAll() {
				calls.add("resumeAll");
				super.resumeAll();
			}

			@Override
			public void UnInit() {
				calls.add("UnInit");
				super.UnInit();
			}
		};
		// Without Init the inherited methods would find mSoundPool null and throw
		// NullPointerException.
		IdealGLSurfaceView.soundManager.Init(context);
		return calls;
	}

	// an items file whose control table lacks the game's item
	private static Path itemsWithoutControl() throws Exception {
		Path items = Files.createTempFile("items", ".json");
		items.toFile().deleteOnExit();
		// The table exists but holds no keys, so DynamoDBServer answers the game's lookup with no
		// Item at all.
		Files.write(items, "{\"control_ads_table\": {}}".getBytes());
		return items;
	}

	// waits for the threads that query the control table
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 checks 50 ms apart, about ten seconds; the final assertTrue turns a timeout
		// into a failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void launch() throws Exception {
		JalviVel game = startGame().get();
		List<String> calls = logs("Ideal");
		// The first engine call carries the library directory, the APK path and ENG for the
		// default locale.
		assertEquals("onCreate /data/data/com.JalviVel/lib " + game.getApplicationInfo().sourceDir + " ENG", calls.get(0));
		// The manager is logged through Object.toString, which gives the class name, then @ and a
		// hash; hence startsWith.
		assertTrue(calls.get(1).startsWith("SetSoundManager com.sound.CSoundManager"));
		String[] sfx = {"click_sound", "life_sound", "time_sound", "Born_sound", "success", "failed", "Recode_sound",
				"shichange", "muchange", "hero_sound", "tighttime_sound"};
		String[] music = {"main", "stage1", "stage2", "stage3", "stage4", "startAni"};
		// The order is fixed: the eleven effects take calls 2 to 12 and the six music keys take 13
		// to 18.
		for (int i = 0; i < sfx.length; i++)
			assertTrue(calls.get(2 + i).startsWith("RegisterSfx " + sfx[i] + " "));
		for (int i = 0; i < music.length; i++)
			assertTrue(calls.get(13 + i).startsWith("RegisterMusic " + music[i] + " "));
		assertTrue(calls.containsAll(List.of("onStart", "onResume")));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.admob).getVisibility());
		// onResume asks the control table for the ad switches: 1 | 4 | 16
		assertEquals(List.of("21"), adSwitches());
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleGivesZho() throws Exception {
		startGame();
		// The zh qualifier sets the locale, and the game turns it into ZHO in its first engine
		// call.
		assertTrue(logs("Ideal").get(0).endsWith(" ZHO"));
	}

	@Test
	public void remoteSwitchesTurnOffersOff() throws Exception {
		JalviVel game = startGame().get();
		ShadowLog.clear();
		game.FirstConsistencyShowAD();
		// the current switches at once, then the table's
		await(() -> adSwitches().size() == 2);
		assertEquals(List.of("21", "21"), adSwitches());
		game.showTapjoyOffers();
		assertFalse(logs("TapjoyConnect").contains("showOffers"));
	}

	@Test
	public void missingControlItemKeepsDefaults() throws Exception {
		JalviVel game = startGame(itemsWithoutControl()).get();
		game.FirstConsistencyShowAD();
		// Two aws lines: one from the query started on resume and one from
		// FirstConsistencyShowAD's query, and neither finds an item.
		await(() -> logs("aws").size() == 2);
		// Only 15 appears, the default mask that FirstConsistencyShowAD sends at once, because
		// neither query had an item to send.
		assertEquals(List.of("15"), adSwitches());
	}

	@Test
	public void offerWallOpensOnTheMainThread() throws Exception {
		JalviVel game = startGame(itemsWithoutControl()).get();
		// the engine asks from its own thread
		Thread engine = new Thread(game::showTapjoyOffers);
		engine.start();
		// After join the call has returned, yet nothing is shown yet, because the work was posted
		// to the main looper.
		engine.join();
		assertFalse(logs("TapjoyConnect").contains("showOffers"));
		// Running the main looper's queue lets the posted call reach Tapjoy.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs("TapjoyConnect").contains("showOffers"));
	}

	@Test
	public void bannerLoadsOnceAndFollowsTheGame() throws Exception {
		JalviVel game = startGame().get();
		View banner = game.findViewById(R.id.admob);
		// Two showAD(true) calls with a hide between them load the ad only once, and the
		// visibility follows the latest call.
		game.showAD(true);
		game.showAD(false);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		game.showAD(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(List.of("loadAd"), logs("AdView"));
	}

	@Test
	public void earnedPointsReachTheEngine() throws Exception {
		JalviVel game = startGame().get();
		ShadowLog.clear();
		// A null list sends nothing; each order in a list becomes one AddJniObject 202 line with
		// its points, 10 then 5.
		game.onEarnedPoints(game, null);
		game.onEarnedPoints(game, List.of(new EarnedPointsOrder(10), new EarnedPointsOrder(5)));
		assertEquals(List.of("AddJniObject 202 10", "AddJniObject 202 5"), logs("Ideal"));
		// Tapjoy's balance reaches the engine once it is spent, however often it is reported meanwhile
		List<Integer> spends = new ArrayList<Integer>();
		// TapjoyConnect's own spendTapPoints answers at once with the failure call; this
		// replacement only records the amount and leaves the answer to the test.
		ReflectionHelpers.setStaticField(TapjoyConnect.class, "sInstance", new TapjoyConnect() {
			@Override
			public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
				spends.add(amount);
			}
		});
		ShadowLog.clear();
		// Traced: a balance of 0 spends nothing and the first 30 spends 30. The second 30 adds no
		// spend. After the failure the third 30 spends again, and the success sends 30, the amount
		// spent, not its pointTotal of 0.
		game.getUpdatePoints("points", 0);
		game.getUpdatePoints("points", 30);
		game.getUpdatePoints("points", 30);
		game.getSpendPointsResponseFailed("no server");
		game.getUpdatePoints("points", 30);
		game.getSpendPointsResponse("points", 0);
		assertEquals(List.of(30, 30), spends);
		assertEquals(List.of("AddJniObject 202 30"), logs("Ideal"));
	}

	@Test
	public void purchaseAsksForTheChosenProductAndIsUnpaid() throws Exception {
		JalviVel game = startGame().get();
		// Dungeons.init reads the chosen product from JalviVel.m_CurPurchaseID: ID 1 gives 80balls
		// and ID 9 gives 500balls.
		game.RequestPurchase(1);
		game.RequestPurchase(9);
		assertEquals(List.of("purchase 80balls: unpaid, nothing granted", "purchase 500balls: unpaid, nothing granted"),
				logs("Dungeons"));
		assertFalse(logs("Ideal").stream().anyMatch(call -> call.startsWith("AddJniObject 202")));
	}

	// what the engine gets of the reading (1, 2, 3) on a display at this rotation
	private List<String> tilt(int rotation) throws Exception {
		// Set before startGame, so the game finds the rotation and the accelerometer already in
		// place.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		startGame();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1, 2, 3}).build(), accelerometer);
		return logs("Ideal").stream().filter(call -> call.startsWith("nativeGSensor")).collect(Collectors.toList());
	}

	@Test
	public void tiltReachesTheEngineInScreenAxes() throws Exception {
		// At rotation 0 the engine gets (y, -x, z), so the reading (1, 2, 3) arrives as (2, -1,
		// 3).
		assertEquals(List.of("nativeGSensor 2.0 -1.0 3.0"), tilt(Surface.ROTATION_0));
	}

	@Test
	public void tiltOnARotatedDisplayKeepsTheSensorAxes() throws Exception {
		assertEquals(List.of("nativeGSensor 1.0 2.0 3.0"), tilt(Surface.ROTATION_90));
	}

	@Test
	public void focusLossPausesOnceAndFocusResumes() throws Exception {
		ActivityController<JalviVel> controller = startGame();
		JalviVel game = controller.get();
		List<String> sounds = recordSounds(game);
		game.onWindowFocusChanged(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		ShadowLog.clear();
		sounds.clear();
		// Both the focus loss and onPause arrive, yet the engine, the view and the sounds each
		// pause only once, and the wake lock is released.
		game.onWindowFocusChanged(false);
		controller.pause();
		assertFalse(lock.isHeld());
		assertEquals(List.of("onPause"), logs("Ideal"));
		assertEquals(List.of("onPause"), logs("IdealGLSurfaceView"));
		assertEquals(List.of("pauseAll"), sounds);
		// a share completed while away reaches the engine once
		game.mCompleteShare = true;
		game.onWindowFocusChanged(true);
		game.onWindowFocusChanged(true);
		lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
		assertEquals(List.of("onPause", "onResume", "AddJniObject 200 ", "onResume"), logs("Ideal"));
		assertEquals(List.of("onPause", "onResume", "onResume"), logs("IdealGLSurfaceView"));
		assertTrue(sounds.contains("resumeAll"));
		// leaving the game drops the lock also when onPause comes before the focus loss
		controller.resume();
		await(() -> adSwitches().size() > 0);
		game.onWindowFocusChanged(true);
		controller.pause();
		game.onWindowFocusChanged(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void lockedScreenResumesNothing() throws Exception {
		ActivityController<JalviVel> controller = startGame();
		List<String> sounds = recordSounds(controller.get());
		KeyguardManager keyguard = (KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard report the screen as locked.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		ShadowLog.clear();
		controller.pause().stop().restart().resume();
		// onResume still asks the control table
		await(() -> adSwitches().size() > 0);
		// The engine gets pause, stop and restart but no resume, and the view and the sounds are
		// only paused, because the screen stays locked.
		assertTrue(logs("Ideal").containsAll(List.of("onPause", "onStop", "onRestart")));
		assertFalse(logs("Ideal").contains("onResume"));
		assertEquals(List.of("onPause"), logs("IdealGLSurfaceView"));
		assertEquals(List.of("pauseAll"), sounds);
	}

	@Test
	public void silentModeMutesTheSounds() throws Exception {
		JalviVel game = startGame().get();
		List<String> sounds = recordSounds(game);
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The ringer mode is applied on focus gain: silent mode gives a scale of 0.0, and after
		// normal mode is set, a later gain gives 1.0.
		game.onWindowFocusChanged(true);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		game.onWindowFocusChanged(false);
		game.onWindowFocusChanged(true);
		assertEquals(List.of("setTotalVolueScale 0.0", "setTotalVolueScale 1.0"),
				sounds.stream().filter(call -> call.startsWith("setTotalVolueScale")).collect(Collectors.toList()));
	}

	@Test
	public void featuredAppFallsBackToMoreGames() throws Exception {
		JalviVel game = startGame().get();
		ShadowLog.clear();
		game.ShowFeatureApp();
		// no Tapjoy ad was fetched and Youmi is not valid: ask Tapjoy again and show the maker's page
		assertEquals(List.of("getFeaturedApp"), logs("TapjoyConnect"));
		assertEquals(List.of("MoreGame Sevenstars3D google"), logs("MoreIdealGameActivity"));
		// Once an ad has been fetched, the next call shows it full screen with no new fetch and no
		// page. After a failure, the next call fetches again and opens the page, so there are
		// three Tapjoy calls and two pages in all.
		game.getFeaturedAppResponse(new TapjoyFeaturedAppObject());
		game.ShowFeatureApp();
		game.getFeaturedAppResponseFailed("no ad");
		game.ShowFeatureApp();
		assertEquals(List.of("getFeaturedApp", "showFeaturedAppFullScreenAd", "getFeaturedApp"), logs("TapjoyConnect"));
		assertEquals(2, logs("MoreIdealGameActivity").size());
	}

	@Test
	public void clickOpensTheTaggedAddress() throws Exception {
		JalviVel game = startGame().get();
		View link = new View(game);
		link.setTag("http://example.com/game");
		game.onClick(link);
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://example.com/game"), opened.getData());
		// with nothing to open it, the failure is logged and the game goes on
		shadowOf(game.getApplication()).checkActivities(true);
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		PrintStream console = System.err;
		// System.err is captured so the printed failure can be checked, and it is restored in
		// finally.
		System.setErr(new PrintStream(errors));
		try {
			game.onClick(link);
		} finally {
			System.setErr(console);
		}
		assertTrue(errors.toString().contains("ActivityNotFoundException"));
		assertFalse(game.isFinishing());
	}

	@Test
	public void destroyShutsEverythingDown() throws Exception {
		ActivityController<JalviVel> controller = startGame();
		JalviVel game = controller.get();
		List<String> sounds = recordSounds(game);
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		ViewGroup root = game.findViewById(R.id.MainLayout);
		// finishGame is static, yet it finishes this activity, as isFinishing shows.
		JalviVel.finishGame();
		assertTrue(game.isFinishing());
		// The controller runs the rest of the teardown, and each service checked below must be
		// told it is shut down.
		controller.pause().stop().destroy();
		assertTrue(logs("Ideal").containsAll(List.of("onStop", "OnSurfaceDestroyed", "onDestroy")));
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertTrue(sounds.contains("UnInit"));
		// the banner and the game view are left, the text input is taken out
		assertEquals(2, root.getChildCount());
		assertEquals(List.of("uninit"), logs("Dungeons"));
		assertEquals(List.of("destroy"), logs("AdView"));
		assertTrue(logs("TapjoyConnect").contains("sendShutDownEvent"));
		assertTrue(logs("FlurryAgent").contains("onEndSession"));
		// The game also kills its own process; ShadowProcess records that instead of ending the
		// test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
