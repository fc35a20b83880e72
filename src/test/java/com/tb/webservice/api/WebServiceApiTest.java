/*
 * Synchronous WebServiceApi calls for accounts, verification codes and site lists, run against a
 * TbSite server that writes its log into an in-memory buffer. The verify helper requests a code,
 * reads it back from that log and submits it. The tests rely on the order of calls: registering
 * and resetting a forgotten password are refused until a verification has just succeeded. Login
 * sends the MD5 of the password.
 */
package com.tb.webservice.api;

import static org.junit.Assert.assertEquals;


import org.robolectric.RuntimeEnvironment;

import com.tb.base.utils.Md5Util;
import com.tb.webs.WebSite;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.yl.CheckCodeDTO;
import com.tb.webservice.struct.yl.ForgetPwdDTO;
import com.tb.webservice.struct.yl.GetAIOServerDTO;
import com.tb.webservice.struct.yl.GetVerifyCodeDTO;
import com.tb.webservice.struct.yl.ModifyPwdDTO;
import com.tb.webservice.struct.yl.RegistDTO;
import com.tb.webservicewrapper.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tbsite.TbSite;

/** The account and list calls of WebServiceApi against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceApiTest {
    /**
     * Each test starts a new site, so registering this number in one test does not affect the
     * other.
     */
    private static final String PHONE = "13900000002";
    /**
     * Wrapped with autoflush in setUp, so log lines are in the buffer by the time verify reads it.
     */
    private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();
    private final WebServiceApi mApi = WebServiceApi.getInstants();
    private TbSite mSite;
    private String mUrl;

    @Before
    public void setUp() throws Exception {
        mSite = WebSite.start(new PrintStream(mLog, true));
        mUrl = String.format(RuntimeEnvironment.getApplication().getString(R.string.webservice_address), mSite.getName());
    }

    @After
    public void tearDown() {
        mSite.stop();
    }

    /** Asks for a code and checks it, reading it from the site's log as the SMS would bring it. */
    private int verify(String phone) {
        assertEquals(0, mApi.getVerifyCode(new GetVerifyCodeDTO(mUrl, phone)).getResult());
        // Keeps the last match: the log holds one line per request, and registerAndChangePasswords
        // verifies twice, so the newest code is needed.
        Matcher m = Pattern.compile("SMS to " + phone + ": verification code (\\d+)").matcher(mLog.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        CheckCodeDTO check = new CheckCodeDTO(mUrl, phone, code);
        check.setOption("1");
        return mApi.checkVerifyCode(check).getResult();
    }

    @Test
    public void registerAndChangePasswords() {
        // Registering before verification gives 1; the same call after a successful verify gives
        // 0.
        assertEquals(1, mApi.regist(new RegistDTO(mUrl, PHONE, "new1")).getResult());
        assertEquals(0, verify(PHONE));
        assertEquals(0, mApi.regist(new RegistDTO(mUrl, PHONE, "new1")).getResult());
        // loginForWeb takes the MD5 of the password, not the plain text.
        assertEquals(0, mApi.loginForWeb(new LoginDTO(mUrl, Md5Util.MD5("new1"), PHONE, 0, mSite.getName())).getResult());

        // A wrong old password gives 2 and leaves the password unchanged, so the next call still
        // uses "new1".
        assertEquals(2, mApi.modifyPwd(new ModifyPwdDTO(mUrl, PHONE, "wrong", "new2")).getResult());
        assertEquals(0, mApi.modifyPwd(new ModifyPwdDTO(mUrl, PHONE, "new1", "new2")).getResult());

        // The earlier verification does not carry over; a new one is needed before the reset is
        // accepted.
        assertEquals(2, mApi.fogetPwd(new ForgetPwdDTO(mUrl, PHONE, "new3")).getResult());
        assertEquals(0, verify(PHONE));
        assertEquals(0, mApi.fogetPwd(new ForgetPwdDTO(mUrl, PHONE, "new3")).getResult());
        assertEquals(0, mApi.loginForWeb(new LoginDTO(mUrl, Md5Util.MD5("new3"), PHONE, 0, mSite.getName())).getResult());
    }

    @Test
    public void wrongVerificationCodeIsRefused() {
        assertEquals(0, mApi.getVerifyCode(new GetVerifyCodeDTO(mUrl, PHONE)).getResult());
        CheckCodeDTO check = new CheckCodeDTO(mUrl, PHONE, "abc");
        check.setOption("1");
        assertEquals(1, mApi.checkVerifyCode(check).getResult());
    }

    @Test
    public void siteCalls() {
        assertEquals(0, mApi.getAIOServer(new GetAIOServerDTO(mUrl, mSite.getName())).getResult());
        assertEquals(0, mApi.getSiteConferencegList(new SiteConfInfoDTO(mUrl, mSite.getName(), "1001")).getResult());
        assertEquals(0, mApi.getVirtualRoomList(new ConfBaseDTO(mUrl, mSite.getName())).getResult());
        // A site name the server does not host gives 9001.
        assertEquals(9001, mApi.getVirtualRoomList(new ConfBaseDTO(mUrl, "other.example")).getResult());

        // With the server stopped, the call returns an error code instead of throwing.
        mSite.stop();
        assertEquals(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR,
                mApi.getAIOServer(new GetAIOServerDTO(mUrl, mSite.getName())).getResult());
    }
}
