package com.dorraria.conf.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IInterface;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfApi;
import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.ITBConfModuleListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import tb.audio.service.IVoeRemoteService;
import tb.audio.service.VoeRemoteService;

/**
 * ConfScreen with the other participant (uid 2) joined first, so it is the host, and the screen
 * (uid 1) bound to a VoeRemoteService whose calls are noted; with the screen's menu.
 */
class MediaRoom extends ConfScreen {
	/** The other participant's callbacks: the name, then the arguments. */
	final List<Object[]> calls = new ArrayList<Object[]>();
	/** The calls the screen made on its voice service, e.g. "StartRecord[0, 20002]". */
	final List<String> voe = new ArrayList<String>();
	final ConfApi api;
	final Menu menu;

	MediaRoom(String meetingId) {
		super(meetingId);
		other.setOnConfSinkListener((ITBConfModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITBConfModuleListener.class }, (proxy, method, args) -> {
					List<Object> call = new ArrayList<Object>(Arrays.asList(args == null ? new Object[0] : args));
					call.add(0, method.getName());
					calls.add(call.toArray());
					return true;
				}));
		Intent intent = new Intent(host, VoeRemoteService.class);
		IVoeRemoteService service = IVoeRemoteService.Stub.asInterface(
				Robolectric.setupService(VoeRemoteService.class).onBind(intent));
		Binder binder = new Binder();
		binder.attachInterface((IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IVoeRemoteService.class }, (proxy, method, args) -> {
					voe.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return method.invoke(service, args);
				}), "tb.audio.service.IVoeRemoteService");
		shadowOf(host.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(host, VoeRemoteService.class), binder);
		otherJoin();
		open(EnumConfType.CONF_STD, null);
		api = TbConfClientGlobalApp.getInstance().getConfApi();
		menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		pump();
	}

	/** Then the menu as the screen prepares it. */
	@Override
	public void pump() {
		super.pump();
		if (menu != null)
			screen.onPrepareOptionsMenu(menu);
	}

	/** The user chooses that item of the screen's menu. */
	void choose(int nItemId) {
		screen.onOptionsItemSelected(menu.findItem(nItemId));
		pump();
	}

	@SuppressWarnings("unchecked")
	<T extends Fragment> T fragment(int nFrameId) {
		return (T) screen.getSupportFragmentManager().findFragmentById(nFrameId);
	}

	/** The device's networks change as given; a null bWifi is a device without Wi-Fi. */
	void network(Boolean bWifi, boolean bMobile) {
		ConnectivityManager manager = screen.getSystemService(ConnectivityManager.class);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, bWifi == null ? null : ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, bWifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, bMobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		pump();
	}

	/** The last callback of that name the other participant got, or null. */
	Object[] last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i)[0].equals(name))
				return calls.get(i);
		return null;
	}
}
