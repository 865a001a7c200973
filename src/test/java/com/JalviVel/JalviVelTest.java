package com.JalviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(JalviVelTestRunner.class)
public class JalviVelTest {

	private JalviVel start() {
		return Robolectric.buildActivity(JalviVel.class).create().start().resume().get();
	}

	private static List<String> engineCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ideal"))
			calls.add(item.msg);
		return calls;
	}

	@Test
	public void launch() {
		JalviVel game = start();
		List<String> calls = engineCalls();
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
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleGivesZho() {
		start();
		assertTrue(engineCalls().get(0).endsWith(" ZHO"));
	}
}
