package com.obsatro.pinnengenterprise.bean;

/**
 * 扩容电站数量选项（CreateGroupActivity 的列表元素类型）
 */
public class StationNum {
}
