package com.tb.conf.api;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** One conference client driven as ConfJoinEvent drives TBConfMgr; records the callbacks it gets. */
class ConfClient {
	final TBConfMgr mgr = new TBConfMgr();
	final short uid;
	final List<String> names = new ArrayList<String>();
	final List<Object[]> args = new ArrayList<Object[]>();

	ConfClient(String meetingId, int uid, String name, String tempDir) {
		this.uid = (short) uid;
		mgr.ConfInit("conf.db");
		mgr.ConfMobileInit();
		mgr.setOnConfSinkListener((ITBConfModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITBConfModuleListener.class }, (proxy, method, a) -> {
					names.add(method.getName());
					args.add(a);
					return true;
				}));
		mgr.ConfHeartbeat();
		mgr.MediaSetMicDevice(true);
		mgr.MediaSetSpeakerDevice(true);
		mgr.MediaSetVideoDevice(true, 1, (byte) 0);
		int handle = mgr.ConfJoin((short) 3, "{\"meetingId\":\"" + meetingId + "\",\"userSequenceId\":\"" + uid
				+ "\",\"displayName\":\"" + name + "\"}");
		if (handle > 0) {
			mgr.AntInit(false, handle, this.uid, name);
			mgr.ConfRegister();
			mgr.AntSetLocalTempDirPath(tempDir);
		}
	}

	/** Delivers what is queued and returns the names of the callbacks since the last beat. */
	List<String> beat() {
		names.clear();
		args.clear();
		mgr.ConfHeartbeat();
		return names;
	}

	/** The arguments of the last callback of that name since the last beat, or null. */
	Object[] last(String name) {
		int i = names.lastIndexOf(name);
		return i < 0 ? null : args.get(i);
	}
}
