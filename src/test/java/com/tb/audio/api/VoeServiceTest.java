/*
 * Checks that the voice manager from AudioEvent fails with -1 before any service is bound. The
 * test creates VoeRemoteService, registers its binder for the bind intent and binds through
 * AudioEvent. After the main looper runs, record and play calls return 0.
 */
package com.tb.audio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorraria.conf.api.AudioEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tb.audio.api.export.TbVoeMgr;
import tb.audio.service.VoeRemoteService;

@RunWith(RobolectricTestRunner.class)
public class VoeServiceTest {

	@Test
	public void voeManagerReachesTheAudioServiceThroughTheBinder() {
		Application app = RuntimeEnvironment.getApplication();
		AudioEvent audio = new AudioEvent();
		TbVoeMgr voe = audio.getTbVoeMgr();
		// No service is bound yet, so the call fails with -1.
		assertEquals(-1, voe.StartRecord(1, 20000));

		Intent intent = new Intent(app, VoeRemoteService.class);
		VoeRemoteService service = Robolectric.buildService(VoeRemoteService.class, intent).create().get();
		// Robolectric hands this binder to any bindService call made with this intent.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, VoeRemoteService.class), service.onBind(intent));
		assertTrue(audio.bindVoeService(app));
		// The connection is delivered on the main looper, so it must run before the manager can
		// use the binder.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, voe.StartRecord(1, 20000));
		assertEquals(0, voe.StartPlay(20002));
		assertEquals(0, voe.StopPlay(20002));
		assertEquals(0, voe.StopRecord());
	}
}
