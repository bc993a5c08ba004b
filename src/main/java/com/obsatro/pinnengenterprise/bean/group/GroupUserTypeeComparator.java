/*
 * Orders members by ascending userType: for types 1 and 2 it returns -1, putting type 1 first.
 */
package com.obsatro.pinnengenterprise.bean.group;

import java.util.Comparator;

public class GroupUserTypeeComparator implements Comparator<MemberEntity> {
    @Override
    public int compare(MemberEntity o1, MemberEntity o2) {
        return o2.getUserType()<o1.getUserType()?1:(o2.getUserType()==o1.getUserType())?0:-1;
    }
}
