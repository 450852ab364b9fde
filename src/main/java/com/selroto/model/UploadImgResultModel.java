/*
 * Holds five public text fields, all null until assigned.
 */
package com.selroto.model;

public class UploadImgResultModel {

    public String ThumbnailUrl;

    public String OriginalPath;

    public String ResponseState;

    public String OriginalName;

    public String uuid;

}
