// Stand-in for the Tuya home SDK's member service: members, invitations and roles of the in-memory homes.
// Roles: 2 owner, 1 admin, 0 member. Member status: 1 invited (pending), 2 accepted.
package com.tuya.smart.standin;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.List;

public class MemberApi {

    // All members and invitees, for a member of the home.
    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        TuyaCloud.Home home = TuyaCloud.homes.get(homeId);
        if (TuyaCloud.currentMember(home) == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.HOME_NOT_EXIST, "No such home: " + homeId));
            return;
        }
        List<MemberBean> list = new ArrayList<>();
        for (MemberBean m : home.members) {
            list.add(TuyaCloud.copy(m));
        }
        TuyaCloud.post(() -> callback.onSuccess(list));
    }

    // Owner and admins invite an account, found by uid or by the number of its mobile ("86-138..." or "138...").
    public void addMember(MemberWrapperBean wrapper, ITuyaDataCallback<MemberBean> callback) {
        TuyaCloud.Home home = TuyaCloud.homes.get(wrapper.homeId);
        MemberBean inviter = TuyaCloud.currentMember(home);
        if (inviter == null || inviter.role < 1) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NO_PERMISSION, "Only the owner or an admin can share the home"));
            return;
        }
        User invitee = null;
        for (User u : TuyaCloud.users.values()) {
            String number = u.mobile.substring(u.mobile.indexOf('-') + 1);
            if (u.uid.equals(wrapper.account) || (!number.isEmpty() && number.equals(wrapper.account))) {
                invitee = u;
            }
        }
        if (invitee == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.USER_NOT_EXIST, "No account " + wrapper.account));
            return;
        }
        if (TuyaCloud.member(home, invitee.uid) != null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.MEMBER_EXIST, "Already a member: " + wrapper.account));
            return;
        }
        String nickName = wrapper.nickName == null ? invitee.nickName : wrapper.nickName;
        int role = Math.min(wrapper.role, 1);
        // The inviter is the signed-in user, so the invitee is someone else: no listener to tell here.
        MemberBean m = TuyaCloud.copy(TuyaCloud.newMember(home, invitee.uid, nickName, role, wrapper.autoAccept ? 2 : 1));
        TuyaCloud.post(() -> callback.onSuccess(m));
    }

    // A member leaves (removes themself), or someone with a higher role removes them.
    // The owner leaving dismisses the home.
    public void removeMember(long memberId, IResultCallback callback) {
        for (TuyaCloud.Home home : TuyaCloud.homes.values()) {
            for (MemberBean m : home.members) {
                if (m.memberId != memberId) {
                    continue;
                }
                MemberBean me = TuyaCloud.currentMember(home);
                if (me == null || (me != m && me.role <= m.role)) {
                    TuyaCloud.post(() -> callback.onError(TuyaCloud.NO_PERMISSION, "Cannot remove this member"));
                    return;
                }
                if (m.role == 2) {
                    TuyaCloud.removeHome(home);
                } else {
                    home.members.remove(m);
                    if (me == m) {
                        TuyaCloud.notifyHomes(l -> l.onHomeRemoved(home.id));
                    }
                }
                TuyaCloud.post(callback::onSuccess);
                return;
            }
        }
        TuyaCloud.post(() -> callback.onError(TuyaCloud.MEMBER_NOT_EXIST, "No such member: " + memberId));
    }

    // Renames a member and sets admin or not; the owner's role does not change.
    public void updateMember(long memberId, String name, boolean admin, IResultCallback callback) {
        for (TuyaCloud.Home home : TuyaCloud.homes.values()) {
            for (MemberBean m : home.members) {
                if (m.memberId != memberId) {
                    continue;
                }
                MemberBean me = TuyaCloud.currentMember(home);
                if (me == null || (me != m && me.role <= m.role)) {
                    TuyaCloud.post(() -> callback.onError(TuyaCloud.NO_PERMISSION, "Cannot change this member"));
                    return;
                }
                m.nickName = name;
                if (m.role != 2) {
                    m.role = admin ? 1 : 0;
                    m.admin = admin;
                }
                TuyaCloud.post(callback::onSuccess);
                return;
            }
        }
        TuyaCloud.post(() -> callback.onError(TuyaCloud.MEMBER_NOT_EXIST, "No such member: " + memberId));
    }

    // The signed-in user accepts (joins) or rejects (drops) a pending invitation.
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        TuyaCloud.Home home = TuyaCloud.homes.get(homeId);
        MemberBean m = home == null || TuyaCloud.current == null ? null : TuyaCloud.member(home, TuyaCloud.current.uid);
        if (m == null || m.memberStatus != 1) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.MEMBER_NOT_EXIST, "No invitation to home " + homeId));
            return;
        }
        if (accept) {
            m.memberStatus = 2;
            TuyaCloud.notifyHomes(l -> l.onHomeAdded(homeId));
        } else {
            home.members.remove(m);
        }
        TuyaCloud.post(callback::onSuccess);
    }
}
