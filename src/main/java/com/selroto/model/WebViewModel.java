/*
 * Flat holder of eight text fields. The size and time limits are strings, so callers must parse
 * them before comparing.
 */
package com.selroto.model;

public class WebViewModel {

    public String ResponseState;

    public String VideoTimeLimit;

    public String ST_ID;

    public String VideoSizeLimit;

    public String S_Content;

    public String S_Name;

    public String S_ID;

    public String ST_Name;
}
