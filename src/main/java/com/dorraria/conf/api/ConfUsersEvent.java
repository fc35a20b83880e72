package com.dorraria.conf.api;

import com.tb.base.enumeration.eventbus.EBConfUserListUpdate;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.export.UserInfo;

import de.greenrobot.event.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ConfUsersEvent {

    private List<CTBUserEx> mlistConfUsers = new ArrayList<CTBUserEx>();
    private List<UserInfo> mlist3rdConfUsers = new ArrayList<>();
    private int mnCountNormal = 0;
    private int mnCountStandBy = 0;
    /**
     * Null until addSelfUser and again after cleanData; every onRecvMy and OnMy handler
     * dereferences it, so they must run only in between.
     */
    private CTBUserEx mselfUserInfo = null;
    private UserInfo mself3rdUserInfo = null;
    private TBConfMgr mTBconfMgr = null;

    public ConfUsersEvent(){
        mTBconfMgr = TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr();
    }

    /*******************************************************************************
     * Current user status
     */

    public boolean onRecvMyWeightChanged(int new_weight) {
        // Update current user weight
        mselfUserInfo.weight = (byte) new_weight;
        // User list should order again when current user weight status change
        _sort();
        // The byte cast keeps only the low 8 bits, so 300 is stored as 44.
        return true;
    }

    public boolean onRecvMyStatusChanged(int new_status) {
        // Update current user status
        mselfUserInfo.status = new_status;
        // Status is the only field copied into the UserInfo entry for the current user; weight,
        // permission and name changes leave it as it was.
        mself3rdUserInfo.status = new_status;
        // User list should order again when current user status change
        _sort();
        return true;
    }

    public boolean onRecvMyPermissionChanged(int new_permission) {
        // Update current user permission
        mselfUserInfo.permission = new_permission;
        // User list should order again when current user permission change
        _sort();
        return true;
    }

    public boolean onRecvMyNicknameChanged(String szNewName) {
        // Update current user nick name
        mselfUserInfo.name = szNewName;
        // User list should order again when current user nick name change
        _sort();
        return true;
    }

    /**
     * @brief local video status change
     */
    public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status) {
        // XOR picks the changed bits, then each side keeps its own: old 0b0110 and new 0b0011 give
        // change 0b0101, add 0b0001, remove 0b0100.
        int nchangeStatus = old_status^new_status;
        int add = new_status&nchangeStatus;
        int remove = old_status&nchangeStatus;
        // Update current user video status
        mselfUserInfo.ModifyVideoStatus(nChannel, remove, add);
        // User list should order again when current user video or audio status change
        _sort();
        return true;
    }

    /**
     * @brief receiver current user video device enable notify
     */
    public boolean onRecvMyVideoEnabled(byte byDevType, int nChannel) {
        return true;
    }

    /**
     * @brief receiver current user video device disabled notify
     */
    public boolean onRecvMyVideoDisabled(byte byDevType, int nChannel) {
        return true;
    }

    /**
     * @brief receiver current user audio device enable notify
     */
    public boolean OnMyAudioEnabled() {
        return true;
    }

    /**
     * @brief receiver current user audio device disabled notify
     */
    public boolean OnMyAudioDisabled() {
        return true;
    }

    /**
     * @brief current user Mic device insert
     */
    public boolean OnMyMicDeviceInsert() {
        // Insert and remove pass the same mask in swapped positions. None of the current user's
        // device insert or remove handlers resort or post the list.
        mselfUserInfo.ModifyStatus(0, ITBConfMarcs.TB_USER_STATUS_HAS_AUDIO);
        return true;
    }

    /**
     * @brief current user Mic device remove
     */
    public boolean OnMyMicDeviceRemove() {
        mselfUserInfo.ModifyStatus(ITBConfMarcs.TB_USER_STATUS_HAS_AUDIO, 0);
        return true;
    }

    /**
     * @brief current user Speaker device insert
     */
    public boolean OnMySpeakerDeviceInsert() {
        mselfUserInfo.ModifyStatus(0, ITBConfMarcs.TB_USER_STATUS_HAS_SPEAKER);
        return true;
    }

    /**
     * @brief current user Speaker device remove
     */
    public boolean OnMySpeakerDeviceRemove() {
        mselfUserInfo.ModifyStatus(ITBConfMarcs.TB_USER_STATUS_HAS_SPEAKER, 0);
        return true;
    }

    /**
     * @brief current user Video device insert
     */
    public boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel) {
        mselfUserInfo.AddVideo(byDevType, nChannel, ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO, mselfUserInfo.name);
        return true;
    }

    /**
     * @brief current user Video device remove
     */
    public boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel) {
       mselfUserInfo.RemoveVideo(nChannel);
       return true;
    }

    /*******************************************************************************
     * If host/presenter modifier, will call this function
     */
    /**
     * @brief receiver host user notify
     */
    public boolean onRecvModifyHost() {
        _sort();
        return true;
    }

    /**
     * @brief receiver presenter user notify
     */
    public boolean onRecvModifyPresenter() {
        _sort();
        return true;
    }

    /**
     * @brief NotifyUserJoin
     */
    public void onRecvUserJoin(CTBUserEx pUserInfo) {
        // Only add users not yet in the list
        if (!isConfUser(pUserInfo.uid)) {
            // Add user to user list
            mlistConfUsers.add(pUserInfo);
            // The UserInfo list holds a separate object built at join time, so only later status
            // changes reach it. A uid already present is ignored and the counters are left
            // unchanged.
            mlist3rdConfUsers.add( new UserInfo(pUserInfo.uid, pUserInfo.status,
                    pUserInfo.name, pUserInfo.nRegId, pUserInfo.szRegUsername));
            // Compute or Modify total count
            if (pUserInfo.IsBystander())
                mnCountStandBy++;
            else
                mnCountNormal++;
            // List should order again
            _sort();
        }
    }

    /**
     * @brief NotifyUserLeft
     */
    public void onRecvUserLeft(CTBUserEx pUserInfo) {
        onRecvUserLeft(pUserInfo, true);
    }

    /**
     * Only the UserInfo entry is dropped; the current user stays in mlistConfUsers, the counters
     * are unchanged and nothing is posted.
     */
    public void onRecvSelfLeft(CTBUserEx pUserInfo) {
        onRecvUserLeft(pUserInfo, false);
    }

    /**
     * @brief NotifyUserLeft
     */
    public void onRecvUserLeft(CTBUserEx pUserInfo, boolean remove) {
        // The UserInfo entry is removed whether or not remove is true.
        for (UserInfo val3rd : mlist3rdConfUsers){
            if (pUserInfo.uid == val3rd.uid){
                mlist3rdConfUsers.remove(val3rd);
                break;
            }
        }
        if (remove) {
            for (CTBUserEx val : mlistConfUsers) {
                // Remove user in user list
                if (pUserInfo.uid == val.uid) {
                    // The break right after remove ends the for-each before the iterator advances,
                    // which would otherwise throw ConcurrentModificationException. The counter to
                    // decrement follows the passed user's bystander state.
                    mlistConfUsers.remove(val);
                    // Compute or Modify total count
                    if (pUserInfo.IsBystander())
                        mnCountStandBy--;
                    else
                        mnCountNormal--;
                    _sort();
                    break;
                }
            }
        }
    }

    public boolean onRecvUserWeightChanged(CTBUserEx pNewUserInfo) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pNewUserInfo.uid == val.uid) {
                // Update user weight
                val.weight = pNewUserInfo.weight;
                // List should order again
                _sort();
                break;
            }
        }
        return true;
    }

    /**
     * @brief update user status, it is auto update when status change receive notify
     */
    public boolean onRecvUserStatusChanged(CTBUserEx pNewUserInfo) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pNewUserInfo.uid == val.uid) {
                // Update user status
                val.status = pNewUserInfo.status;
                // List should order again
                _sort();
                break;
            }
        }
        // Updated separately, so this runs even when the uid is not in mlistConfUsers, and it runs
        // after the list has already been posted.
        for (UserInfo val3rd : mlist3rdConfUsers){
            if (pNewUserInfo.uid == val3rd.uid) {
                // Update user status
                val3rd.status = pNewUserInfo.status;
                break;
            }
        }
        return true;
    }

    /**
     * @brief update user permission, it is auto update when permission status change receive notify
     */
    public boolean onRecvUserPermissionChanged(CTBUserEx pNewUserInfo) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pNewUserInfo.uid == val.uid) {
                // Update user permission
                val.permission = pNewUserInfo.permission;
                // List should order again
                _sort();
                break;
            }
        }
        return true;
    }

    /**
     * @brief update user nick name, it is auto update when name change receive notify
     */
    public boolean onRecvUserNicknameChanged(CTBUserEx pNewUserInfo) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pNewUserInfo.uid == val.uid) {
                // Update user nick name
                val.name = pNewUserInfo.name;
                // List should order again
                _sort();
                break;
            }
        }
        return true;
    }

    /*******************************************************************************
     * If someone's video or audio status change, core will call this function
     */
    /**
     * @brief user video status change, it is auto update when video status change receive notify
     */
    public boolean OnUserVideoStatusChanged(CTBUserEx pUserInfo, byte byDevType, int nChannel, int old_status,
            int new_status) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pUserInfo.uid == val.uid) {
                // Replaces the stored object with the caller's instance rather than copying
                // fields; mselfUserInfo is not repointed when the uid is the current user's.
                mlistConfUsers.set(mlistConfUsers.indexOf(val), pUserInfo);
                // List should order again
                _sort();
                break;
            }
        }
        return true;
    }

    public boolean OnUserVideoEnabled(CTBUserEx pUserInfo, byte byDevType, int nChannel) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pUserInfo.uid == val.uid) {
                mlistConfUsers.set(mlistConfUsers.indexOf(val), pUserInfo);
                // List should order again
                _sort();
                break;
            }
        }
        return true;
    }

    public boolean OnUserVideoDisabled(CTBUserEx pUserInfo, byte byDevType, int nChannel) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pUserInfo.uid == val.uid) {
                mlistConfUsers.set(mlistConfUsers.indexOf(val), pUserInfo);
                // List should order again
                _sort();
                break;
            }
        }
        return true;
    }

    /**
     * @brief update user status, it is auto update when status change receive notify
     */
    public boolean OnUserAudioDeviceInsert(CTBUserEx pNewUserInfo) {
        return _updateUserDate(pNewUserInfo);
    }

    public boolean OnUserAudioDeviceRemove(CTBUserEx pNewUserInfo) {
        return _updateUserDate(pNewUserInfo);
    }

    public boolean OnUserVideoDeviceInsert(CTBUserEx pNewUserInfo, byte byDevType, int nChannel) {
        return _updateUserDate(pNewUserInfo);
    }

    public boolean OnUserVideoDeviceRemove(CTBUserEx pNewUserInfo, byte byDevType, int nChannel) {
        return _updateUserDate(pNewUserInfo);
    }

    /*******************************************************************************
     * get user information from manager
     */
    /**
     * @return the user with this uid, or null if none
     * @brief find conference user by uid
     */
    public CTBUserEx getConfUserInfoByUid(short uid) {
        // Linear scan that returns the first match by uid.
        for (CTBUserEx val : mlistConfUsers) {
            if (uid == val.uid)
                return val;
        }
        return null;
    }

    public boolean isConfUser(short uid) {
        return getConfUserInfoByUid(uid) != null;
    }

    public int getConfUserCount() {
        return mlistConfUsers.size();
    }

    public List<CTBUserEx> getConfUsersList() {
        // Returns the live list; every _sort reorders it in place and posts this same reference to
        // EventBus subscribers.
        return mlistConfUsers;
    }

    public List<UserInfo> get3rdConfUsersList() {
        return mlist3rdConfUsers;
    }

    public void addSelfUser(CTBUserEx userInfo) {
        // Neither counts nor sorts the current user; modifySelfUserCount has to be called for
        // that, and a second call adds a second entry.
        mselfUserInfo = userInfo;
        mlistConfUsers.add(mselfUserInfo);
        mself3rdUserInfo = new UserInfo(userInfo.uid, userInfo.status,
                userInfo.name, userInfo.nRegId, userInfo.szRegUsername);
        mlist3rdConfUsers.add(mself3rdUserInfo);
    }

    /**
     * @brief Compute or Modify total count for the current user
     */
    void modifySelfUserCount() {
        if (mselfUserInfo.IsBystander())
            mnCountStandBy++;
        else
            mnCountNormal++;
    }

    public CTBUserEx getSelfUserInfo() {
        return mselfUserInfo;
    }

    public UserInfo getSelf3rdUserInfo() {
        return mself3rdUserInfo;
    }

    /**
     * @return
     * @brief count of normal (non-bystander) users in the meeting
     */
    public int getNormalUserCount() {
        return mnCountNormal;
    }

    public void cleanData(){
        mnCountNormal = 0;
        mnCountStandBy = 0;
        mselfUserInfo = null;
        mself3rdUserInfo = null;
        mlistConfUsers.clear();
        mlist3rdConfUsers.clear();
    }

    //sort order:
    //1. higher sort weight first
    //2. host first
    //3. presenter first
    //4. raised hand first, earlier hand up first
    //5. name, by Chinese collation
    private class UserCompareSort implements Comparator<CTBUserEx> {

        @Override
        public int compare(CTBUserEx object1, CTBUserEx object2) {
            // Order comes from the manager's sort weight for the uid, not from the weight field
            // stored on the user.
            int obj1Weight = mTBconfMgr.ConfGetUserSortWeight(object1.uid);
            int obj2Weight = mTBconfMgr.ConfGetUserSortWeight(object2.uid);
            // order with weight
            if (obj1Weight > obj2Weight)
                return -1;
            else if (obj1Weight < obj2Weight)
                return 1;
            // order with host
            if (!mTBconfMgr.ConfIsHostUid(object1.uid)) {
                // Host beats non-host; presenter, in the same pattern below, beats non-presenter.
                if (mTBconfMgr.ConfIsHostUid(object2.uid))
                    return 1;
            } else if (!mTBconfMgr.ConfIsHostUid(object2.uid))
                return -1;
            // order with presenter
            if (!mTBconfMgr.ConfIsPresenterUid(object1.uid)) {
                if (mTBconfMgr.ConfIsPresenterUid(object2.uid))
                    return 1;
            } else if (!mTBconfMgr.ConfIsPresenterUid(object2.uid))
                return -1;
            // order with hand up
            if (object1.IsHandup() && object2.IsHandup())
                return object1.nHandupTimestamp-object2.nHandupTimestamp;
            // When both hands are up, the earlier timestamp sorts first: 100 against 250 returns
            // -150. Otherwise a raised hand sorts ahead of one that is not raised.
            if (!object1.IsHandup()){
                if (object2.IsHandup())
                    return 1;
            } else
                return -1;
            // compare regular name
            if (object1.name != null && object2.name != null) {
                // Chinese collation orders the names; if either name is null the pair compares
                // equal.
                Collator collate = Collator.getInstance(Locale.CHINESE);
                return collate.compare(object1.name, object2.name);
            }
            return 0;
        }
    }

    /*******************************************************************************
     * Private function for user array list
     */
    /**
     * @brief order user with some weight rule
     */
    private void _sort() {
        // List should order again
        Collections.sort(mlistConfUsers, new UserCompareSort());
        // Notify subscribers of the updated user list
        EventBus.getDefault().post(new EBConfUserListUpdate(mlistConfUsers, mnCountNormal, mnCountStandBy));
    }

    /**
     * @brief update user data, called by audio/video device insert/remove notify
     */
    private boolean _updateUserDate(CTBUserEx pNewUserInfo) {
        for (CTBUserEx val : mlistConfUsers) {
            if (pNewUserInfo.uid == val.uid) {
                mlistConfUsers.set(mlistConfUsers.indexOf(val), pNewUserInfo);
                // List should order again
                _sort();
                return true;
            }
        }
        // An unknown uid returns false with no sort and no post.
        return false;
    }
}
