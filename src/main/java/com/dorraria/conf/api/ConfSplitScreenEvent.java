/*
 * Keeps one int of flag bits for what the conference is showing and turns it into layout choices.
 * modifyConferenceData is the only writer; the content bits TB_USER_DATA_DS, _AS and _WB and the
 * local and remote video bits are read back by the has... checks. The show... predicates combine
 * "any content bit set" with the video bits to pick a single screen layout.
 */
package com.dorraria.conf.api;

import com.tb.conf.api.enumeration.ITBConfMarcs;

public class ConfSplitScreenEvent {
    
    private int mConferenceData = 0;
    
    public void modifyConferenceData(int nAdd, int nReove) {
        // Clearing happens before adding, so a bit named in both nAdd and nReove ends up set; e.g.
        // data 0b0110, remove 0b0100, add 0b0001 gives 0b0011.
        mConferenceData = ((mConferenceData & ~nReove) | nAdd);
    }
    
    /**
     * Returns the set content bits rather than a boolean; 0 means none of the three is set, which
     * the show... methods test for.
     */
    public int hasConferenceData() {
        int nReturn = 0;
        if ((mConferenceData & ITBConfMarcs.TB_USER_DATA_DS) != 0) {
            nReturn |= ITBConfMarcs.TB_USER_DATA_DS;
        }
        if ((mConferenceData & ITBConfMarcs.TB_USER_DATA_AS) != 0) {
            nReturn |= ITBConfMarcs.TB_USER_DATA_AS;
        }
        if ((mConferenceData & ITBConfMarcs.TB_USER_DATA_WB) != 0) {
            nReturn |= ITBConfMarcs.TB_USER_DATA_WB;
        }
        return nReturn;
    }
    
    public boolean hasSomeConfData(int module) {
        int dataType = 0;
        // Module codes 2, 3 and 4 map to the WB, AS and DS bits; any other code leaves dataType 0,
        // so the result is false.
        switch (module) {
        case 2:
            dataType = ITBConfMarcs.TB_USER_DATA_WB;
            break;

        case 3:
            dataType = ITBConfMarcs.TB_USER_DATA_AS;
            break;

        case 4:
            dataType = ITBConfMarcs.TB_USER_DATA_DS;
            break;

        default:
            break;
        }
        return (mConferenceData & dataType) != 0;
    }

    public boolean hasLocalVideoData() {
        return (mConferenceData & ITBConfMarcs.TB_USER_DATA_LOCAL_VIDEO) != 0;
    }
    
    public boolean hasRemoteVideoData() {
        return (mConferenceData & ITBConfMarcs.TB_USER_DATA_REMOTE_VIDEO) != 0;
    }
    
    public boolean hasLocalAndNoRemoteVideoData() {
        return hasLocalVideoData() && !hasRemoteVideoData();
    }

    public boolean hasRemoteAndNoLocalVideoData() {
        return !hasLocalVideoData() && hasRemoteVideoData();
    }

    public boolean hasRemoteAndLocalVideoData() {
        return hasLocalVideoData() && hasRemoteVideoData();
    }
    
    public boolean hasLocalOrRemoteVideoData() {
        return hasLocalVideoData() || hasRemoteVideoData();
    }

    public boolean hasNoVideoData(){
        return !hasLocalOrRemoteVideoData();
    }
    
    public boolean hasShowLocalVideo(){
        return (mConferenceData & ITBConfMarcs.TB_USER_DATA_SHOW_LOCAL_VIDEO) != 0;
    }
    
    /**
     * @brief show default ui 
     */
    public boolean showDefaultData(){
        // Together with showConfData, this splits the no-video case on whether any content bit is
        // set, so exactly one of them is true.
        return !hasLocalOrRemoteVideoData() && hasConferenceData() == 0;
    }
    
    /**
     * @brief show conf ui
     */
    public boolean showConfData(){
        return !hasLocalOrRemoteVideoData() && hasConferenceData() != 0;
    }
    
    /**
     * @brief show video ui without conf data
     */
    public boolean showNoConfDataVideosData(){
        return hasLocalOrRemoteVideoData() && hasConferenceData() == 0;
    }
    
    /**
     * @brief show Remote video and document ui
     */
    public boolean showRemoteVideosAndConfData(){
        // This and showLocalVideosAndConfData can both be true when both video bits and a content
        // bit are set.
        return hasRemoteVideoData() && hasConferenceData() != 0;
    }
    
    /**
     * @brief show local video and document ui
     */
    public boolean showLocalVideosAndConfData(){
        return hasLocalVideoData() && hasConferenceData() != 0;
    }
    
    /**
     * @brief show local video ui
     */
    public boolean showLocalVideosData(){
        // Needs local video without remote video, so it is false whenever both sides have video.
        return hasLocalAndNoRemoteVideoData() && hasConferenceData() == 0;
    }
    
    /**
     * @brief show Remote video ui
     */
    public boolean showRemoteVideosData(){
        return hasRemoteAndNoLocalVideoData() && hasConferenceData() == 0;
    }
}
