/*
 * Holds four text fields and flag, the only int, which defaults to 0.
 */
package com.selroto.model;

public class UpDateApk {

    public String Ver;
    public String msg;
    public String ResponseState;
    public int flag;
    public String Path;

}
