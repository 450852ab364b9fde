/*
 * Holds status and paging text plus one nested DataHuaWei object, which is a single value rather
 * than a list and stays null until assigned.
 */
package com.selroto.model;

import java.io.Serializable;

public class HuaWeiVideoBaseInfoModel {

    public String pages;

    public String msg;

    public String total;

    public DataHuaWei data;

    public String ret;

    public class DataHuaWei implements  Serializable{
        public String secret;
        public String securitytoken;
        public String access;
        public String videourl;
        public String endpoint;
        public String project_id;
        public String expires_at;
    }

}
