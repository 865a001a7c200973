package com.JalviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import dynamodb.DynamoDBServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.youmi.android.appoffers.EarnedPointsOrder;

@RunWith(JalviVelTestRunner.class)
public class JalviVelTest {
	private DynamoDBServer server;

	// starts the game against the DynamoDB stand-in holding items, and waits for onResume's query of the control table
	private ActivityController<JalviVel> startGame(Path items) throws Exception {
		server = new DynamoDBServer(items);
		System.setProperty("dynamodb.endpoint", server.getEndpoint());
		ActivityController<JalviVel> controller = Robolectric.buildActivity(JalviVel.class).create().start().resume();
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

	private static List<String> adSwitches() {
		List<String> masks = new ArrayList<String>();
		for (String call : logs("Ideal"))
			if (call.startsWith("AddJniObject 201 "))
				masks.add(call.substring(17));
		return masks;
	}

	// waits for the threads that query the control table
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void launch() throws Exception {
		JalviVel game = startGame().get();
		List<String> calls = logs("Ideal");
		assertEquals("onCreate /data/data/com.JalviVel/lib " + game.getApplicationInfo().sourceDir + " ENG", calls.get(0));
		assertTrue(calls.get(1).startsWith("SetSoundManager com.sound.CSoundManager"));
		String[] sfx = {"click_sound", "life_sound", "time_sound", "Born_sound", "success", "failed", "Recode_sound",
				"shichange", "muchange", "hero_sound", "tighttime_sound"};
		String[] music = {"main", "stage1", "stage2", "stage3", "stage4", "startAni"};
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
		Path items = Files.createTempFile("items", ".json");
		items.toFile().deleteOnExit();
		Files.write(items, "{\"control_ads_table\": {}}".getBytes());
		JalviVel game = startGame(items).get();
		game.FirstConsistencyShowAD();
		await(() -> logs("aws").size() == 2);
		assertEquals(List.of("15"), adSwitches());
		game.showTapjoyOffers();
		assertTrue(logs("TapjoyConnect").contains("showOffers"));
	}

	@Test
	public void bannerLoadsOnceAndFollowsTheGame() throws Exception {
		JalviVel game = startGame().get();
		View banner = game.findViewById(R.id.admob);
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
		game.getUpdatePoints("balls", 0);
		game.getUpdatePoints("balls", 30);
		game.onEarnedPoints(game, List.of(new EarnedPointsOrder(5), new EarnedPointsOrder(7)));
		assertEquals(List.of("AddJniObject 202 30", "AddJniObject 202 5", "AddJniObject 202 7"), logs("Ideal"));
		// Tapjoy's balance is spent once forwarded
		assertTrue(logs("TapjoyConnect").contains("spendTapPoints 30"));
	}

	@Test
	public void purchaseAsksForTheChosenProductAndIsUnpaid() throws Exception {
		JalviVel game = startGame().get();
		game.RequestPurchase(1);
		game.RequestPurchase(9);
		assertEquals(List.of("purchase 80balls: unpaid, nothing granted", "purchase 500balls: unpaid, nothing granted"),
				logs("Dungeons"));
		assertFalse(logs("Ideal").stream().anyMatch(call -> call.startsWith("AddJniObject 202")));
	}

	@Test
	public void tiltReachesTheEngineInScreenAxes() throws Exception {
		JalviVel game = startGame().get();
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {1, 2, 3}).build());
		assertTrue(logs("Ideal").contains("nativeGSensor 2.0 -1.0 3.0"));
	}

	@Test
	public void focusLossPausesOnceAndDropsTheWakeLock() throws Exception {
		ActivityController<JalviVel> controller = startGame();
		JalviVel game = controller.get();
		game.mCompleteShare = true;
		game.onWindowFocusChanged(true);
		game.onWindowFocusChanged(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		game.onWindowFocusChanged(false);
		controller.pause();
		assertFalse(lock.isHeld());
		assertEquals(1, Collections.frequency(logs("Ideal"), "onPause"));
		assertEquals(1, Collections.frequency(logs("Ideal"), "AddJniObject 200 "));
	}

	@Test
	public void featuredAppFallsBackToMoreGames() throws Exception {
		JalviVel game = startGame().get();
		ShadowLog.clear();
		game.ShowFeatureApp();
		// no Tapjoy ad was fetched and Youmi is not valid: ask Tapjoy again and show the maker's page
		assertEquals(List.of("getFeaturedApp"), logs("TapjoyConnect"));
		assertEquals(List.of("MoreGame Sevenstars3D google"), logs("MoreIdealGameActivity"));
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
	}

	@Test
	public void destroyShutsEverythingDown() throws Exception {
		ActivityController<JalviVel> controller = startGame();
		JalviVel.finishGame();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertTrue(logs("Ideal").containsAll(List.of("onStop", "OnSurfaceDestroyed", "onDestroy")));
		assertEquals(List.of("destroy"), logs("AdView"));
		assertTrue(logs("TapjoyConnect").contains("sendShutDownEvent"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
