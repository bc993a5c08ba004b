/*
 * Parses a group's member list into two display lists: masters sorted by user type and members
 * sorted under initial letters with a count per letter. parseJson registers every parsed user with
 * YunUserInfoManager, building an avatar URI from NetRequest.IP, then rewrites each MemberEntity
 * groupName into a heading label. The letter counts in groups and the non-letter members in others
 * are instance state that parseJson fills but never clears.
 */
package com.obsatro.pinnengenterprise.bean.group;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.utils.RegexUtils;
import com.obsatro.pinnengenterprise.utils.YunUserInfoManager;

import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONObject;

public class GroupMemberInfos extends BaseEntity {
    private String KEY_MASTER = "GroupMaster";
    private String KEY_MEMBER = "GroupMember";
    private String KEY_USER_TYPE = "curUserType";
    private List<MemberEntity> groupMaster;
    private List<MemberEntity> groupMember;
    private List<MemberEntity> others = new ArrayList<>();
    private int curUserType;
    /**
     * Maps each heading letter, or #, to how many members fall under it; its values supply the
     * (N人) suffix.
     */
    private Map<String, Integer> groups = new HashMap<>();

    public GroupMemberInfos() {
    }

    @Override
    public boolean parseJson(JSONObject js) throws Exception {
        if (js == null)
            return false;

        JSONReader jr = new JSONReader(js);
        curUserType = jr.getInt(KEY_USER_TYPE);
        Gson gson = new Gson();
        Type type = new TypeToken<List<MemberEntity>>() {
        }.getType();
        String masterInfo = jr.getString(KEY_MASTER);
        if (!TextUtils.isEmpty(masterInfo)) {
            groupMaster = gson.fromJson(masterInfo, type);
            for (MemberEntity e : groupMaster) {
                // The time query value changes on every parse, so each parse registers a new image
                // URI for the user.
                YunUserInfoManager.getInstance().putUserInfo(new UserInfo(e.getUserId() + "", e.getUserName(),
                        Uri.parse(NetRequest.IP + "/user/getImage?userId=" + e.getUserId() + "&time=" + System.currentTimeMillis())));
                // Every master gets the same label with the master count, for example three
                // masters give 群主、管理员(3人).
                e.setGroupName("群主、管理员" + "(" + groupMaster.size() + "人" + ")");
            }
            // GroupUserTypeeComparator orders by ascending userType, so the lowest userType comes
            // first.
            Collections.sort(groupMaster, new GroupUserTypeeComparator());
        }

        String memberInfo = jr.getString(KEY_MEMBER);
        if (!TextUtils.isEmpty(memberInfo) && !"N/A".equals(memberInfo)) {
            groupMember = gson.fromJson(memberInfo, type);
            // iterate over a copy, members without a letter initial are moved to the end
            for (MemberEntity e : new ArrayList<>(groupMember)) {
                YunUserInfoManager.getInstance().putUserInfo(new UserInfo(e.getUserId() + "", e.getUserName(),
                        Uri.parse(NetRequest.IP + "/user/getImage?userId=" + e.getUserId() + "&time=" + System.currentTimeMillis())));
                // An empty or missing user name is read as "#", so the member goes under "#".
                char[] userName = TextUtils.isEmpty(e.getUserName()) ? new char[]{'#'} : e.getUserName().toCharArray();
                // pinyin4j returns null for a character that is not a Chinese character, which
                // sends the member to the English or # branches.
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(userName[0]);
                if (pinyins != null) {
                    // Takes the first letter of the first reading, for example a name starting
                    // with 张 has the reading zhang1 and lands under Z.
                    String letter = String.valueOf(pinyins[0].toCharArray()[0]).toUpperCase();
                    e.setGroupName(letter);
                    if (groups.get(letter) == null) {
                        groups.put(letter, 1);
                    } else {
                        groups.put(letter, groups.get(letter) + 1);
                    }
                } else if (RegexUtils.matcherEnglish(String.valueOf(userName[0]))) {
                    String letter = String.valueOf(userName[0]).toUpperCase();
                    e.setGroupName(letter);
                    if (groups.get(letter) == null) {
                        groups.put(letter, 1);
                    } else {
                        groups.put(letter, groups.get(letter) + 1);
                    }
                } else {
                    e.setGroupName("#");
                    others.add(e);
                    // Pulled out so the sort below sees only letter headings; addAll puts these
                    // members back after them.
                    groupMember.remove(e);
                    if (groups.get("#") == null) {
                        groups.put("#", 1);
                    } else {
                        groups.put("#", groups.get("#") + 1);
                    }
                }
            }
            // Sorting only letter headings by String.compareTo gives A to Z order, and every
            // remaining member has a non-null heading, so the comparator never meets null.
            Collections.sort(groupMember, new GroupNameComparator());
            // Members under # always follow the sorted letters, whatever their code point.
            groupMember.addAll(others);

            for (MemberEntity e : groupMember) {
                // Appends the count, for example with members Amy, Bob and Ann the A members
                // become A(2人) and Bob becomes B(1人).
                e.setGroupName(e.getGroupName() + "(" + String.valueOf(groups.get(e.getGroupName())) + "人" + ")");
            }

        }
        return true;

    }

    public List<MemberEntity> getGroupMaster() {
        return groupMaster;
    }

    public void setGroupMaster(List<MemberEntity> groupMaster) {
        this.groupMaster = groupMaster;
    }

    public List<MemberEntity> getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(List<MemberEntity> groupMember) {
        this.groupMember = groupMember;
    }


    public int getCurUserType() {
        return curUserType;
    }

    public void setCurUserType(int curUserType) {
        this.curUserType = curUserType;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {

    }
}
