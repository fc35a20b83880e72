/*
 * Builds one conference for a test: a host activity, a ConfExportEvent that starts the conference
 * screen from it, and a second TBConfMgr playing the other participant. open joins through
 * tb_joinConf, takes the intent the host started and sets up the screen from it. otherJoin runs
 * the other manager's init and join. pump advances both: it gives heartbeats to the other manager
 * and time to the main looper. close tears down the screen if one is live and makes the other
 * participant leave.
 */
package com.dorraria.conf.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorraria.conf.export.ConfExportEvent;
import com.dorraria.conf.export.ITBConfNotificationListener;
import com.dorraria.conf.struct.TbJoinConfInfo;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.ITBConfModuleListener;
import com.tb.conf.api.TBConfMgr;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The conference screen opened as ConfExportEvent.tb_joinConf opens it (as uid 1, "Alice"), and a
 * second TBConfMgr in the same meeting (uid 2, "Bob") driven as ConfJoinEvent drives it.
 */
public class ConfScreen {
	public final String meetingId;
	/**
	 * The Context tb_joinConf starts the screen from; open reads its next started intent.
	 */
	public final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	public final ConfExportEvent export = new ConfExportEvent();
	public ActivityController<ConfWithDataActivity> controller;
	public ConfWithDataActivity screen;
	public final TBConfMgr other = new TBConfMgr();
	/** The callbacks the other participant got. */
	public final List<String> otherCalls = new ArrayList<String>();

	public ConfScreen(String meetingId) {
		this.meetingId = meetingId;
		// Every callback method is answered with the boolean result of List.add, which is true.
		other.setOnConfSinkListener((ITBConfModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITBConfModuleListener.class }, (proxy, method, args) -> otherCalls.add(method.getName())));
	}

	public static TbJoinConfInfo info(String meetingId, String uid, String name) {
		TbJoinConfInfo info = new TbJoinConfInfo();
		info.meetingId = meetingId;
		info.userSequenceId = uid;
		info.userDisplayName = name;
		info.userName = name;
		// Values go in unescaped, so ids and names must hold no quote or backslash.
		info.cmdLineJson = "{\"meetingId\":\"" + meetingId + "\",\"userSequenceId\":\"" + uid + "\",\"displayName\":\"" + name + "\"}";
		return info;
	}

	public ConfScreen open(EnumConfType type, ITBConfNotificationListener listener) {
		return open(info(meetingId, "1", "Alice"), type, listener);
	}

	public ConfScreen open(TbJoinConfInfo info, EnumConfType type, ITBConfNotificationListener listener) {
		export.tb_joinConf(host, info, type, listener);
		// getNextStartedActivity consumes the intent; it is null unless tb_joinConf has just
		// started an activity.
		controller = Robolectric.buildActivity(ConfWithDataActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		screen = controller.get();
		pump();
		return this;
	}

	public ConfScreen otherJoin() {
		other.ConfInit("conf.db");
		other.ConfMobileInit();
		// The result of ConfJoin is passed straight to AntInit with uid 2 and the name.
		other.AntInit(false, other.ConfJoin((short) 3, info(meetingId, "2", "Bob").cmdLineJson), (short) 2, "Bob");
		pump();
		return this;
	}

	/** Heartbeats of both participants; the screen's come from its own 10 ms heartbeat. */
	public void pump() {
		// Four rounds of 20 ms give the main looper 80 ms, about eight of the screen's 10 ms
		// heartbeats.
		for (int i = 0; i < 4; i++) {
			other.ConfHeartbeat();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	public void close() {
		// Skips teardown when open was never called or the screen is already destroyed; the other
		// participant leaves either way.
		if (screen != null && !screen.isDestroyed())
			controller.pause().stop().destroy();
		other.ConfLeave(false);
	}
}
