/*
 * Runs several ConfClients in one process, joins them to a meeting by id, and checks the callbacks
 * each one gets. These cover joins and leaves, host and presenter roles, per-user and global
 * permission bits, audio and video state, whiteboard pages, strokes and shared pictures. Nothing
 * reaches a listener until beat runs ConfHeartbeat. So a test acts on one client, beats the other,
 * and reads the last arguments recorded for a callback name. Each test uses its own meeting id.
 */
package com.tb.conf.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TBConfModuleTest {
	/**
	 * Gives each client a local temp directory for annotation files; JUnit deletes it after each
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ConfClient join(String meeting, int uid, String name) {
		// Every client in a test shares the same temp root.
		return new ConfClient(meeting, uid, name, tmp.getRoot().getPath());
	}

	/** Joins host (uid 1) and guest (uid 2) and delivers their join callbacks. */
	private ConfClient[] pair(String meeting) {
		// The host joins first; the roles test shows the first joiner becomes host and presenter.
		ConfClient[] c = { join(meeting, 1, "Host"), join(meeting, 2, "Guest") };
		c[0].beat();
		c[1].beat();
		// beat clears the recorded names, so after pair the host's list holds only what its second
		// beat delivered.
		c[0].beat();
		return c;
	}

	private static CTBUserEx user(ConfClient c, String callback) {
		// If that callback did not arrive since the last beat, this throws NullPointerException
		// and fails the test.
		return (CTBUserEx) c.last(callback)[0];
	}

	@Test
	public void twoClientsJoinSeeEachOtherAndLeave() {
		ConfClient a = join("101", 11, "Ann"), b = join("101", 12, "Bob");
		// Not even the join itself is reported before a beat.
		assertTrue(a.names.isEmpty() && b.names.isEmpty());
		a.beat();
		// Argument 0 is the join result: 0 on success, and 203 for the duplicate uid in the
		// host-leaving test.
		assertEquals(0, a.last("TbConfSink_OnMeetingJoined")[0]);
		assertEquals(12, user(a, "TbConfSink_OnUserJoined").uid);
		b.beat();
		assertEquals(0, b.last("TbConfSink_OnMeetingJoined")[0]);
		assertEquals("Ann", user(b, "TbConfSink_OnUserJoined").name);
		b.mgr.ConfCleanData();
		b.mgr.ConfTerm();
		b.mgr.AntTerm();
		// a's records change only at its next beat, so the old join is still the last one seen.
		assertEquals(12, user(a, "TbConfSink_OnUserJoined").uid);
		a.beat();
		assertEquals(12, user(a, "TbConfSink_OnUserLeft").uid);
	}

	@Test
	public void firstJoinerControlsRolesAndPermissions() {
		ConfClient[] c = pair("102");
		ConfClient a = c[0], b = c[1];
		assertTrue(a.mgr.ConfIsSelfHost() && !b.mgr.ConfIsSelfHost());
		assertTrue(b.mgr.ConfIsHostUid(a.uid) && b.mgr.ConfIsPresenterUid(a.uid));
		a.mgr.ConfSendMsgToPeer(2, b.uid);
		b.beat();
		// Message 2 clears bit 0 of the guest's permission, which is its permission to send audio.
		assertEquals(0, (Integer) b.last("TbConfSink_OnMyPermissionChanged")[1] & 1);
		a.mgr.ConfSendMsgToPeer(4, b.uid);
		a.beat();
		// Message 4 takes away video sending; after messages 1 and 3 both audio and video are
		// allowed again.
		assertFalse(user(a, "OnUserPermissionChanged").HasPermissionSendVideo());
		a.mgr.ConfSendMsgToPeer(1, b.uid);
		a.mgr.ConfSendMsgToPeer(3, b.uid);
		a.beat();
		CTBUserEx guest = user(a, "OnUserPermissionChanged");
		assertTrue(guest.HasPermissionSendAudio() && guest.HasPermissionSendVideo());
		// The first argument's bits are removed and the second's added, and the global option
		// changes locally at once.
		a.mgr.ConfSendModifyGlobalPermission(1, 0, true);
		assertEquals(0, a.mgr.ConfGetGlobalOption().permission & 1);
		b.beat();
		assertEquals(0, (Integer) b.last("TbConfSink_OnMyPermissionChanged")[1] & 1);
		a.mgr.ConfSendModifyGlobalPermission(0, 1, true);
		assertEquals(1, a.mgr.ConfGetGlobalOption().permission & 1);
		// Passing host to the guest also moves presenter, and both clients get (old uid, new uid)
		// for each.
		assertEquals(0, a.mgr.ConfChangeHost(b.uid, true));
		a.beat();
		b.beat();
		for (ConfClient x : c) {
			assertEquals(Arrays.asList((Object) a.uid, b.uid), Arrays.asList(x.last("TbConfSink_OnRecvModifyHost")));
			assertEquals(Arrays.asList((Object) a.uid, b.uid), Arrays.asList(x.last("TbConfSink_OnRecvModifyPresenter")));
		}
		assertTrue(b.mgr.ConfIsSelfHost() && b.mgr.ConfIsSelfPresenter());
		assertEquals(0, b.mgr.ConfSetPresenter(a.uid));
		a.beat();
		assertEquals(a.uid, a.last("TbConfSink_OnRecvModifyPresenter")[1]);
		// Message 19 removes the peer: the removed client is told it was kicked, and the sender
		// sees it leave.
		b.mgr.ConfSendMsgToPeer(19, a.uid);
		a.beat();
		b.beat();
		assertTrue(a.names.contains("TbConfSink_OnMyKickoutByHost"));
		assertEquals(a.uid, user(b, "TbConfSink_OnUserLeft").uid);
	}

	@Test
	public void ownAudioAndVideoReachTheOthers() {
		ConfClient[] c = pair("103");
		ConfClient a = c[0], b = c[1];
		b.mgr.MediaReqAudio();
		b.beat();
		assertTrue(b.names.contains("OnMyAudioEnabled"));
		a.beat();
		assertTrue(user(a, "OnUserAudioEnabled").IsAudioEnabled());
		b.mgr.MediaStopAudio();
		b.beat();
		assertTrue(b.names.contains("OnMyAudioDisabled"));
		a.beat();
		assertFalse(user(a, "OnUserAudioDisabled").IsAudioEnabled());
		b.mgr.MediaReqVideo(1);
		b.beat();
		assertEquals(Arrays.asList((Object) (byte) 0, 1), Arrays.asList(b.last("OnMyVideoEnabled")));
		a.beat();
		assertTrue(user(a, "OnUserVideoEnabled").IsVideoEnabled_USB());
		assertEquals(Arrays.asList((Object) b.uid, 1), Arrays.asList(a.last("TbConfMobileMediaEv_OnConfVideoCollectionItemAdd")).subList(0, 2));
		b.mgr.MediaStopVideo(1);
		a.beat();
		assertEquals(b.uid, a.last("TbConfMobileMediaEv_OnConfVideoCollectionItemRemove")[0]);
		a.mgr.ConfSendMsgToPeer(2, b.uid);
		b.mgr.MediaReqAudio();
		b.beat();
		assertFalse(b.names.contains("OnMyAudioEnabled"));
		b.mgr.MediaForceEnableAudio();
		b.beat();
		assertTrue(b.names.contains("OnMyAudioEnabled"));
	}

	@Test
	public void eachPermissionKeepsItsOwnBit() {
		ConfClient[] c = pair("107");
		int nKept = ITBConfMarcs.TB_USER_PERMISSION_RECVAUDIO | ITBConfMarcs.TB_USER_PERMISSION_INIT_BLIND;
		int nTaken = ITBConfMarcs.TB_USER_PERMISSION_INIT_MUTE | ITBConfMarcs.TB_USER_PERMISSION_PRIVATE_CHAT;
		c[0].mgr.ConfSendModifyGlobalPermission(0, nKept | nTaken, true);
		// All four bits are added, then two are removed; the other two must stay set.
		c[0].mgr.ConfSendModifyGlobalPermission(nTaken, 0, true);
		c[1].beat();
		assertEquals(nKept, (Integer) c[1].last("TbConfSink_OnMyPermissionChanged")[1] & (nKept | nTaken));
	}

	@Test
	public void forbiddingAudioStopsItAndAllowingGrantsARequest() {
		ConfClient[] c = pair("104");
		ConfClient a = c[0], b = c[1];
		b.mgr.MediaReqAudio();
		// Message 51 turns off the requested audio without any permission callback.
		a.mgr.ConfSendMsgToPeer(51, b.uid);
		b.beat();
		assertTrue(b.names.contains("OnMyAudioDisabled"));
		assertNull(b.last("TbConfSink_OnMyPermissionChanged"));
		b.mgr.MediaReqAudio();
		a.mgr.ConfSendMsgToPeer(2, b.uid);
		b.beat();
		assertTrue(b.names.contains("OnMyAudioDisabled"));
		// With send audio taken away, a new request stays pending, shown by status bit 7.
		b.mgr.MediaReqAudio();
		b.beat();
		assertNotEquals(0, (Integer) b.last("TbConfSink_OnMyStatusChanged")[1] & (1 << 7));
		// Granting audio turns the pending request into enabled audio.
		a.mgr.ConfSendMsgToPeer(1, b.uid);
		b.beat();
		assertTrue(b.names.contains("OnMyAudioEnabled"));
		// only the host or presenter acts on others
		assertNotEquals(0, b.mgr.ConfSendMsgToPeer(19, a.uid));
		assertNotEquals(0, b.mgr.ConfChangeHost(b.uid, true));
		assertNotEquals(0, b.mgr.ConfSetSyncInfo(new TBSyncInfo()));
	}

	@Test
	public void hostLeavingPassesRolesOnAndBadCommandLineFails() {
		ConfClient[] c = pair("105");
		// When the host leaves, host moves from uid 1 to uid 2, and the guest becomes both host
		// and presenter.
		c[0].mgr.ConfTerm();
		c[1].beat();
		assertEquals(Arrays.asList((Object) (short) 1, (short) 2), Arrays.asList(c[1].last("TbConfSink_OnRecvModifyHost")));
		assertTrue(c[1].mgr.ConfIsSelfHost() && c[1].mgr.ConfIsSelfPresenter());
		// Without a user id or name the join fails with handle 0, and ConfClient then skips the
		// annotation setup.
		assertEquals(0, new TBConfMgr().ConfJoin((short) 3, "{\"meetingId\":\"105\"}"));
		ConfClient again = join("105", 2, "Again");
		again.beat();
		// Joining with uid 2 while that uid is still in the meeting gives result 203.
		assertEquals(203, again.last("TbConfSink_OnMeetingJoined")[0]);
	}

	@Test
	public void syncStrokesPicturesAndPagesReachTheOthers() throws Exception {
		ConfClient[] c = pair("106");
		ConfClient a = c[0], b = c[1];
		a.mgr.AntAddWhiteboardPage();
		a.mgr.AntAddWhiteboardPage();
		// Two added pages leave the second one, at index 1, showing.
		assertEquals(1, a.mgr.AntGetCurShowPageIndex());
		b.beat();
		// Argument 1 of the doc callback is the whiteboard id used with type 2 to look up pages.
		int wb = (Integer) b.last("TbAntSink_OnAntDocAdd")[1];
		assertEquals(2, a.mgr.AntGetPageList(2, wb).size());
		assertEquals(0, a.mgr.AntPagePrevious(true));
		assertEquals(1, a.mgr.AntPageNext(false));
		assertEquals(1, a.mgr.AntPageNext(false));
		// Next with false stays on the last page (1); with true it goes back to page 0.
		assertEquals(0, a.mgr.AntPageNext(true));
		TBSyncInfo sync = a.mgr.AntGetMySyncInfo();
		sync.showRegion = new Rect(0, 0, 1440, 960);
		assertEquals(0, a.mgr.ConfSetSyncInfo(sync));
		b.beat();
		// The guest gets sync info equal to what was set, including the show region.
		assertEquals(sync, b.last("TbConfSink_OnSyncInfoChanged")[0]);

		CTBAntObj stroke = new CTBAntObj(EnumStrokeKind.Strokestroke.ordinal(), 24, 0, 0xFF);
		stroke.pointList.add(new CPointTrack(10, 20));
		stroke.pointList.add(new CPointTrack(30, 40));
		a.mgr.AntAddStroke(stroke);
		// The guest still gets two points, so the points were taken when AntAddStroke ran.
		stroke.pointList.clear();
		b.beat();
		CTBAntObjText got = (CTBAntObjText) b.last("TbAntSink_OnAntStrokeAdd")[3];
		assertEquals(Arrays.asList(a.uid, "Host", 2), Arrays.asList(got.sUid, got.szDisplayname, got.pointList.size()));
		long page = b.mgr.AntGetPageHandleByPageId(2, wb, sync.nPageId);
		assertEquals(1, b.mgr.AntGetStrokeCount(page));
		// The stored stroke keeps its second point, y 40.
		assertEquals(40, b.mgr.AntGetStrokeInfo(page, 0).pointList.get(1).y);

		int second = a.mgr.AntGetPageList(2, wb).get(1).pageId;
		assertEquals(0, a.mgr.AntDelWhiteboardPage(second));
		assertEquals(1, a.mgr.AntGetPageList(2, wb).size());
		b.beat();
		// The deleted page id arrives as argument 2.
		assertEquals(second, b.last("TbAntSink_OnAntPageDel")[2]);

		File pic = tmp.newFile("shot.jpg");
		Files.write(pic.toPath(), new byte[] { 1, 2, 3 });
		assertEquals(0, a.mgr.AntSharePicture(pic.getPath(), 800, 600));
		// The file is deleted after sharing, yet the guest gets a path that exists.
		pic.delete();
		assertEquals(2, a.mgr.AntGetDocCount());
		assertEquals("shot.jpg", a.mgr.AntGetDocList().get(1).name);
		b.beat();
		assertEquals(4, b.last("TbAntSink_OnAntDocAdd")[0]);
		CAntBgPicInfo bg = (CAntBgPicInfo) b.last("TbAntSink_OnAntBgPicAdd")[0];
		assertTrue(new File((String) b.last("TbAntSink_OnAntBgPicAdd")[1]).exists());
		// The guest's view moves to the new picture's page.
		assertEquals(bg.nPageId, ((TBSyncInfo) b.last("TbConfSink_OnSyncInfoChanged")[0]).nPageId);
		// beat cleared the older stroke callback, and no new stroke arrived with the picture.
		assertNull(b.last("TbAntSink_OnAntStrokeAdd"));
	}

	@Test
	public void userPredicatesReadStatusAndPermissionBits() {
		CTBUserEx u = new CTBUserEx();
		u.status = (1 << 7) | (1 << 10) | (1 << 4);
		u.permission = 1 | 4;
		assertTrue(u.IsAudioReq() && !u.IsAudioEnabled() && u.IsVideoEnabled_USB() && !u.IsVideoReq_USB() && u.HasAudio());
		assertTrue(u.HasPermissionSendAudio() && !u.HasPermissionSendVideo() && u.HasPermissionAnnotation());
		assertFalse(u.IsBystander() || u.IsHandup() || u.IsPstnUser() || u.IsMobileClient());
		// Clearing bit 7 and setting bit 8 turns an audio request into enabled audio.
		u.ModifyStatus(1 << 7, 1 << 8);
		assertTrue(u.IsAudioEnabled() && !u.IsAudioReq());
		// Client type 3 reads as mobile and not Windows.
		u.wClientType = 3;
		assertTrue(u.IsMobileClient() && !u.IsWindowsClient());
	}
}
