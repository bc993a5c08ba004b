/*
 * Orders members by groupName with String.compareTo, so labels sort by UTF-16 code units and a
 * null name throws.
 */
package com.obsatro.pinnengenterprise.bean.group;

import java.util.Comparator;

public class GroupNameComparator implements Comparator<MemberEntity> {
    @Override
    public int compare(MemberEntity o1, MemberEntity o2) {
        return o1.getGroupName().compareTo(o2.getGroupName());
    }
}
