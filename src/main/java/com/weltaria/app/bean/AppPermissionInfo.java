/*
 * A plain holder for one permission's name and its explanatory text.
 */
package com.weltaria.app.bean;

/**
 * One permission's explanation, as read from the permission texts (JSON {name, desc}).
 */
public class AppPermissionInfo {
    public String name;
    public String desc;
}
