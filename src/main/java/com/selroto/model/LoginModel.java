/*
 * Flat holder of nine public text fields with no initial values, so every field starts null until
 * set.
 */
package com.selroto.model;

public class LoginModel {

    public String V_Viewer_Url;

    public String Reason;

    public String ResponseState;

    public String V_Pictrue_Url;

    public String uniquID;

    public String V_Upload_Url;

    public String True_Name;

    public String U_ID;

    public String V_Upload_Type;

}
