/*
 * Robolectric tests that drive the conference web calls (join, login, site permission, create,
 * virtual room) against a TbSite server started on a loopback port for each test. Results are read
 * in one of two ways. Listener-form calls return an AsyncTask; WebSite.finish waits for it, and
 * the shared Results list then holds the answers in call order. Handler-form calls post to a
 * main-looper recorder, and WebSite.next idles the looper until a copied message arrives. Failures
 * are checked by the latest toast text, which is the reason string followed by the code in
 * parentheses.
 */
package com.tb.webs.webswrapper;

import static com.tb.webs.WebSite.finish;
import static com.tb.webs.WebSite.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dorraria.conf.struct.TbJoinConfInfo;
import com.tb.base.sharepreference.PreferenceUtils;
import com.tb.base.ui.notification.TBNotificationMgr;
import com.tb.struct.TBWebUser;
import com.sun.net.httpserver.HttpServer;
import com.tb.webs.WebSite;
import com.tb.webservice.api.WebServiceApi;
import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfoReturnDTO;
import com.tb.webservice.struct.im.LoginReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.im.SiteControlReturnDTO;
import com.tb.webservice.struct.yl.GetAIOServerDTO;
import com.tb.webservicewrapper.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.cpp.JoinConf;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tbsite.TbSite;

/** Against the site stand-in: join by conference id (JoinConf, WebConfMgr), login, site permission,
 * create and join, virtual rooms. */
@RunWith(RobolectricTestRunner.class)
public class WebConfMgrTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server loaded from the
     * same data file; the fixed ids asserted below, such as 100301, depend on that.
     */
    private TbSite mSite;
    private Activity mActivity;
    /**
     * JUnit builds a new instance for each test method, so these fields start fresh and
     * mResults.list indexes count from the running test's first result.
     */
    private final WebConfMgr mMgr = new WebConfMgr();
    private final TBNotificationMgr mNotify = new TBNotificationMgr();
    private final WebSite.Results mResults = new WebSite.Results();
    /**
     * Filled by mHandler; WebSite.next removes from the front, so messages are consumed in the
     * order they arrived.
     */
    private final List<Message> mMessages = new ArrayList<Message>();
    private final Handler mHandler = WebSite.recorder(mMessages);

    @Before
    public void setUp() throws Exception {
        mSite = WebSite.start(System.out);
        // setup() carries the activity through its start-up callbacks; it serves as the context
        // for strings, preferences and toasts.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saved before any call; the Handler-form join and create calls below are given no site
        // name as an argument.
        PreferenceUtils.SaveIMSiteName(mActivity, mSite.getName());
    }

    @After
    public void tearDown() {
        mSite.stop();
    }

    @Test
    public void joinGivesTheJoinAnswer() throws Exception {
        // finish blocks up to 15 seconds on the task, then idles the main looper so the
        // post-execute step hands the answer to mResults; without the idle the list would stay
        // empty.
        finish(new JoinConf().joinWebServiceConf(mActivity, mNotify, mResults, mSite.getName(), "100200", "alice",
                "Alice", "pw1", true, true));
        JoinConfReturnDTO answer = (JoinConfReturnDTO) mResults.list.get(0);
        assertEquals(0, answer.getResult());
        // The site name has the form host:port, so this checks that the returned media server
        // address is the site's own loopback host.
        assertTrue(mSite.getName().startsWith(answer.getMsIp() + ":"));
        assertEquals("1089", answer.getMsPort());
        assertEquals("5521", answer.getMeetingKey());
        // The sequence id is issued by the site, so only its digit form is checked; the JSON is
        // then rebuilt around the returned value.
        assertTrue(answer.getUserSequenceId().matches("\\d+"));
        assertEquals("{\"meetingId\":\"100200\",\"userSequenceId\":\"" + answer.getUserSequenceId()
                + "\",\"displayName\":\"Alice\"}", answer.getCmdLineJson());

        // WebConfMgr's listener form, default password "1" on a conference without one
        finish(mMgr.joinWebServiceConf(mActivity, mNotify, mResults, mSite.getName(), "100300", "bob", "Bob"));
        JoinConfReturnDTO second = (JoinConfReturnDTO) mResults.list.get(1);
        assertEquals("100300", second.getMeetingId());
        // Each join gets its own sequence id, even for a different conference in the same test.
        assertNotEquals(answer.getUserSequenceId(), second.getUserSequenceId());

        // Handler form: a TbJoinConfInfo for the conference module
        mMgr.joinWebServiceConf(mActivity, mNotify, mHandler, false, "100200", "pw1", "carol", "Carol");
        // The Handler form returns nothing to wait on, so next polls the looper for the posted
        // message.
        Message msg = next(mMessages);
        assertEquals(WebConfMgr.IMJOINCONFHANDLER_JOIN_CONF_SUC, msg.what);
        TbJoinConfInfo info = (TbJoinConfInfo) msg.obj;
        assertEquals("100200", info.meetingId);
        assertEquals("Carol", info.userDisplayName);
        // The command-line JSON must carry the same sequence id as the info field.
        assertTrue(info.cmdLineJson.contains("\"userSequenceId\":\"" + info.userSequenceId + "\""));
    }

    @Test
    public void joinFailuresShowTheirTexts() throws Exception {
        // Each row holds the conference id, the password and the expected code; a wrong password,
        // an empty password and an unknown conference each give a different code.
        String[][] cases = { { "100200", "bad", "50003" }, { "100200", "", "50002" }, { "999999", "pw1", "50001" } };
        // Parallel to cases by index: row 0 (100200 with "bad") must show the pwd_error text
        // followed by "(50003)".
        int[] texts = { R.string.web_join_conf_fail_reason_conf_pwd_error, R.string.web_join_conf_fail_reason_conf_pwd_null,
                R.string.web_join_conf_fail_reason_no_conf };
        for (int i = 0; i < cases.length; i++) {
            // JoinConfWebsListener is the listener that produces the toast checked below.
            finish(new JoinConf().joinWebServiceConf(mActivity, mNotify, new JoinConfWebsListener(mActivity, mNotify),
                    mSite.getName(), cases[i][0], "alice", "Alice", cases[i][1], true, true));
            assertEquals(mActivity.getString(texts[i]) + "(" + cases[i][2] + ")", ShadowToast.getTextOfLatestToast());
        }

        // In the Handler form the failure code travels in arg1; passing the message to
        // onRecvJoinWebConfResult produces the same toast text as the listener form.
        mMgr.joinWebServiceConf(mActivity, mNotify, mHandler, false, "100200", "bad", "carol", "Carol");
        Message msg = next(mMessages);
        assertEquals(50003, msg.arg1);
        mMgr.onRecvJoinWebConfResult(mActivity, mNotify, msg);
        assertEquals(mActivity.getString(R.string.web_join_conf_fail_reason_conf_pwd_error) + "(50003)",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginGivesTheWebUser() throws Exception {
        mMgr.loginByWebService(mActivity, mNotify, mHandler, true, "alice", "alice123", mSite.getName());
        Message msg = next(mMessages);
        assertEquals(WebConfMgr.HANDLER_LOGIN_SUCCEED, msg.what);
        TBWebUser user = (TBWebUser) msg.obj;
        // These values come from the site's data file entry for alice.
        assertEquals(1001, user.getRegId());
        assertEquals("Alice", user.getDisplayName());
        assertEquals("654321", user.getHostPassword());

        finish(mMgr.loginByWebService(mActivity, mNotify, true, mResults, "alice", "alice123", mSite.getName()));
        assertEquals("Alice", ((LoginReturnDTO) mResults.list.get(0)).getUserDisplayName());

        // A wrong password is reported through the same list, since Results keeps failures as
        // well; the site answers with result 2.
        finish(mMgr.loginByWebService(mActivity, mNotify, true, mResults, "alice", "wrong", mSite.getName()));
        assertEquals(2, mResults.list.get(1).getResult());
        // The Handler form reports the same code 2 in arg1 under HANDLER_LOGIN_FAIL.
        mMgr.loginByWebService(mActivity, mNotify, mHandler, false, "alice", "wrong", mSite.getName());
        msg = next(mMessages);
        assertEquals(WebConfMgr.HANDLER_LOGIN_FAIL, msg.what);
        assertEquals(2, msg.arg1);
    }

    @Test
    public void sitePermissionAllowsAnonymousUsers() throws Exception {
        mMgr.controlSiteByWebService(mActivity, mNotify, mHandler, true, mSite.getName());
        Message msg = next(mMessages);
        assertEquals(WebConfMgr.HANDLER_SITE_CONTROL_SUCCEED, msg.what);
        // The Handler form carries the permission as a Boolean in obj, while the listener form
        // exposes it through isAnonymity.
        assertEquals(Boolean.TRUE, msg.obj);

        finish(mMgr.controlSiteByWebService(mActivity, mNotify, mResults, true, mSite.getName()));
        assertEquals(true, ((SiteControlReturnDTO) mResults.list.get(0)).isAnonymity());
    }

    @Test
    public void createdConferenceIsJoined() throws Exception {
        mMgr.createConf(mActivity, mNotify, mHandler, "Physics", "alice", "Alice", "pw9", "654321");
        Message msg = next(mMessages);
        assertEquals(WebConfMgr.HANDLER_CREATE_CONF_SUC, msg.what);
        assertEquals("100301", ((CreateConfReturnDTO) msg.obj).meetingId);
        // On a success message this goes on to join the new conference and posts to the same
        // handler, which is why next is called a second time.
        mMgr.onRecvCreateWebConfResult(mActivity, mNotify, mHandler, msg);
        msg = next(mMessages);
        assertEquals(WebConfMgr.IMJOINCONFHANDLER_JOIN_CONF_SUC, msg.what);
        TbJoinConfInfo info = (TbJoinConfInfo) msg.obj;
        assertEquals("100301", info.meetingId);
        // The password given at creation is carried into the join information.
        assertEquals("pw9", info.meetingPassord);

        // An empty title makes creation fail; the failure message goes straight to
        // onRecvCreateWebConfResult, and the toast shows code 1.
        mMgr.createConf(mActivity, mNotify, mHandler, "", "alice", "Alice", "pw9", "654321");
        mMgr.onRecvCreateWebConfResult(mActivity, mNotify, mHandler, next(mMessages));
        assertEquals(mActivity.getString(R.string.create_conf_conf_title_can_not_empty) + "(1)",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conferencesCreatedWithoutHostPasswordGetTheirOwn() throws Exception {
        // a site that keeps the host password of each create request and refuses it
        final List<String> pwds = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(TbSite.PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Accepts the key with plain or XML-escaped quotes, so the password is found whether
            // the JSON appears raw or inside XML; it captures word characters only.
            Matcher m = Pattern.compile("hostPwd(?:\"|&quot;):(?:\"|&quot;)(\\w+)").matcher(body);
            // Records null when no host password was sent, so the null check at the end catches
            // such a request.
            pwds.add(m.find() ? m.group(1) : null);
            // A 404 with no body (-1) makes every create fail after its request has been read.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The same host:port form as a TbSite name, built from the port actually bound.
        String name = "127.0.0.1:" + server.getAddress().getPort();
        PreferenceUtils.SaveIMSiteName(mActivity, name);
        try {
            finish(mMgr.createConf(mActivity, mNotify, mResults, name, "Physics", "alice", "Alice"));
            finish(mMgr.createConf(mActivity, mNotify, mResults, name, "Physics", "alice", "Alice", false, true));
            // The Handler form is given no site name and no host password; it reaches this server
            // through the saved preference.
            mMgr.createConf(mActivity, mNotify, mHandler, "alice", "Physics", "Alice", "pw9");
            // Only waits for the failure message, so that its request has been recorded; the
            // message itself is not checked.
            next(mMessages);
        } finally {
            // Stopped in finally so the port is released even when a call throws.
            server.stop(0);
        }
        // One request per call, all three passwords different and none missing: each create
        // without a host password gets a new one of its own.
        assertEquals(3, pwds.size());
        assertEquals(pwds.toString(), 3, new HashSet<String>(pwds).size());
        assertFalse(pwds.toString(), pwds.contains(null));
    }

    @Test
    public void requestWithoutWebCallIsAFailure() throws Exception {
        // The resource template is formatted with the site name, giving the address the request
        // objects are sent to.
        String url = String.format(mActivity.getString(R.string.webservice_address), mSite.getName());
        // Each base wrapper is run directly with a request object; although the site is up, the
        // listener must receive WEBSERVICE_CALL_NO_RESULT rather than a site answer.
        finish(new AsyncBaseCallWSImpl<GetAIOServerDTO>(mActivity, mNotify, mResults)
                .execute(new GetAIOServerDTO(url, mSite.getName())));
        finish(new ConfAsyncBaseCallWSImpl<SiteControlDTO>(mActivity, mNotify, mResults)
                .execute(new SiteControlDTO(url, mSite.getName())));
        assertEquals(WebServiceApi.WEBSERVICE_CALL_NO_RESULT, mResults.list.get(0).getResult());
        assertEquals(WebServiceApi.WEBSERVICE_CALL_NO_RESULT, mResults.list.get(1).getResult());
    }

    @Test
    public void virtualRoomLeadsToItsConference() throws Exception {
        // In the data file, room 8001 with password vr1 leads to conference 100200.
        finish(mMgr.JoinVirturalRoom(mActivity, mNotify, mResults, true, "alice", "alice123", "Alice", "8001", "vr1"));
        JoinVirtualRoomInfoReturnDTO room = (JoinVirtualRoomInfoReturnDTO) mResults.list.get(0);
        assertEquals("100200", room.meetingId);
        assertEquals("alice", room.userName);
        // the screen hands the room's answer on as HANDLER_JOIN_VR_SUCCEED
        mMgr.onRecvJoinVirturalRoomResult(mActivity, mNotify, mHandler,
                mHandler.obtainMessage(WebConfMgr.HANDLER_JOIN_VR_SUCCEED, room), "Alice");
        Message msg = next(mMessages);
        assertEquals(WebConfMgr.IMJOINCONFHANDLER_JOIN_CONF_SUC, msg.what);
        assertEquals("100200", ((TbJoinConfInfo) msg.obj).meetingId);

        finish(mMgr.JoinVirturalRoom(mActivity, mNotify, mResults, true, "alice", "alice123", "Alice", "8001", "bad"));
        BaseResultDTO failed = mResults.list.get(1);
        // The failure code goes in arg1, so the toast shows the wrong-password text followed by
        // the site's code, 2.
        mMgr.onRecvJoinVirturalRoomResult(mActivity, mNotify, mHandler,
                mHandler.obtainMessage(WebConfMgr.HANDLER_JOIN_VR_FAILED, failed.getResult(), 0), "Alice");
        assertEquals(mActivity.getString(R.string.vmr_error_please_pwd_wrong) + "(2)", ShadowToast.getTextOfLatestToast());
    }
}
