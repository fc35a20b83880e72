/*
 * Checks that opening a conference screen joins its user as uid 1 and host, and that a join whose
 * command line names no meeting shows a toast and ends the screen. Each case opens its own
 * ConfScreen on a distinct conference id and closes it before the next.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfUsersEvent;
import com.dorraria.conf.struct.TbJoinConfInfo;
import com.tb.base.enumeration.EnumConfType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screen initialises the client and joins with the join info. */
@RunWith(RobolectricTestRunner.class)
public class ConfJoinScreenTest {

	@Test
	public void joinPutsSelfInUsersAndFailedJoinShowsToast() {
		ConfScreen s = new ConfScreen("601").open(EnumConfType.CONF_STD, null);
		ConfUsersEvent users = TbConfClientGlobalApp.getInstance().getConfApi().getConfUsersEvent();
		// The joining user is expected at uid 1, present in the user table and host of the
		// conference.
		assertEquals(1, users.getSelfUserInfo().uid);
		assertNotNull(users.getConfUserInfoByUid((short) 1));
		assertTrue(TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr().ConfIsSelfHost());
		assertTrue(s.export.tb_isInConf());
		s.close();

		// the command line names no meeting: ConfJoin fails, joinConf's toast shows, the screen ends
		TbJoinConfInfo info = ConfScreen.info("602", "1", "Alice");
		// An empty JSON object replaces the built command line, so it carries no conference to
		// join.
		info.cmdLineJson = "{}";
		ConfScreen f = new ConfScreen("602").open(info, EnumConfType.CONF_STD, null);
		assertEquals("加会失败", ShadowToast.getTextOfLatestToast());
		assertTrue(f.screen.isFinishing());
		f.close();
		assertFalse(f.export.tb_isInConf());
	}
}
