/*
 * Flat holder of eleven text fields. Counts such as studyCount, taskCount and workCount are stored
 * as strings, so they need parsing before any arithmetic.
 */
package com.selroto.model;

public class SettingModel {

    public String PhotoPath;
    public String UId;
    public String ResponseState;
    public String UserName;
    public String studyCount;
    public String banJiName;
    public String TrueName;
    public String taskCount;
    public String banJiId;
    public String workCount;
    public String Phone;

}
