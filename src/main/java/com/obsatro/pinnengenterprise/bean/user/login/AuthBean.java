/*
 * One permission entry with id, name, level and parent id, all read-only strings with no setters
 * or constructor arguments.
 */
package com.obsatro.pinnengenterprise.bean.user.login;

/**
 * 用户的一项权限
 */
public class AuthBean {

    private String id;
    private String name;
    private String level;
    private String pid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getPid() {
        return pid;
    }
}
