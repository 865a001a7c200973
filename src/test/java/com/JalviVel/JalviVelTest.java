package com.JalviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import dynamodb.DynamoDBServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(JalviVelTestRunner.class)
public class JalviVelTest {
	private DynamoDBServer server;

	// starts the game against the DynamoDB stand-in holding items
	private JalviVel start(Path items) throws Exception {
		server = new DynamoDBServer(items);
		System.setProperty("dynamodb.endpoint", server.getEndpoint());
		return Robolectric.buildActivity(JalviVel.class).create().start().resume().get();
	}

	private JalviVel start() throws Exception {
		return start(Paths.get("stubs/dynamodb/items.json"));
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
		JalviVel game = start();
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
		await(() -> adSwitches().contains("21"));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleGivesZho() throws Exception {
		start();
		assertTrue(logs("Ideal").get(0).endsWith(" ZHO"));
		await(() -> adSwitches().contains("21"));
	}

	@Test
	public void remoteSwitchesTurnOffersOff() throws Exception {
		JalviVel game = start();
		game.FirstConsistencyShowAD();
		// onResume's answer, the current switches, then FirstConsistencyShowAD's answer
		await(() -> adSwitches().size() == 3);
		assertEquals("21", adSwitches().get(2));
		game.showTapjoyOffers();
		assertFalse(logs("TapjoyConnect").contains("showOffers"));
	}

	@Test
	public void missingControlItemKeepsDefaults() throws Exception {
		Path items = Files.createTempFile("items", ".json");
		Files.write(items, "{\"control_ads_table\": {}}".getBytes());
		JalviVel game = start(items);
		game.FirstConsistencyShowAD();
		await(() -> Collections.frequency(logs("aws"), "checkShowAdsFromAws return resultItem == null") == 2);
		assertEquals(List.of("15"), adSwitches());
		game.showTapjoyOffers();
		assertTrue(logs("TapjoyConnect").contains("showOffers"));
	}
}
