package org.cocos2dx.cpp;

import android.os.Bundle;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.export.ConfExportEvent;
import com.dorraria.conf.struct.TbJoinConfInfo;
import com.tb.base.enumeration.EnumConfType;
import com.tb.webs.webswrapper.JoinConfWebsListener;
import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Started with the join values as extras (sitename, conf_id, member_id, nickname, confpass,
 * conf_type and, for GHW, conf_time_total), it joins the conference through the web service, as
 * the game's native code did; started without them, it adds nothing to Cocos2dxActivity.
 */
public class CopyOfAppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("sitename")) {
            return;
        }
        final TbConfClientGlobalApp app = TbConfClientGlobalApp.getInstance();
        final String szNickname = extras.getString("nickname");
        final String szConfPwd = extras.getString("confpass");

        new JoinConf().joinWebServiceConf(this, app.mnotificationMgr,
                new JoinConfWebsListener(this, app.mnotificationMgr, true) {
                    @Override
                    public void onWSPostExecuteSuc(BaseResultDTO result) {
                        // Built as WebConfMgr builds it for a joined conference; meeting key 8046
                        // is a refusal there too.
                        JoinConfReturnDTO dto = (JoinConfReturnDTO) result;
                        if ("8046".equals(dto.getMeetingKey())) {
                            onWSPostExecuteFail(result);
                            return;
                        }
                        TbJoinConfInfo joinConfInfo = new TbJoinConfInfo(dto.getMsIp(), dto.getMeetingId(),
                                dto.getUserSequenceId(), dto.getMsPort(), dto.getSiteId(), dto.getSiteName(),
                                dto.getMeetingKey(), dto.getCmdLineJson(), szNickname, szConfPwd, "", "");
                        EnumConfType confType = EnumConfType.getEnumCode(extras.getInt("conf_type", 1));

                        ConfExportEvent confExport = new ConfExportEvent();
                        confExport.tb_confInit();
                        if (confType == EnumConfType.CONF_GHW) {
                            confExport.tb_joinConf(CopyOfAppActivity.this, joinConfInfo, confType,
                                    new TBConfNotificationListener(), extras.getLong("conf_time_total"));
                            // as the host app gives it: the whole lesson is left at its start
                            confExport.tb_setConfTime(extras.getLong("conf_time_total"), extras.getLong("conf_time_total"));
                        } else {
                            confExport.tb_joinConf(CopyOfAppActivity.this, joinConfInfo, confType,
                                    new TBConfNotificationListener());
                        }
                    }
                }, extras.getString("sitename"), extras.getString("conf_id"), extras.getString("member_id"),
                szNickname, szConfPwd, true, true);
    }
}
