/*
 * Holds text fields and a Resource_List list that starts null.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.List;

public class VideoDetailModel {

    public String CreateTime;

    public String V_ID;

    public String StudentName;

    public String V_Name;

    public String PicCount;

    public String ResponseState;

    public String VideoTime;

    public String Work_Type;

    public List<Resource_List> Resource_List;

    /**
     * Static nested class, so it can be created without a VideoDetailModel. It repeats the fields
     * of the other Resource_List types but is a separate class.
     */
    public static class Resource_List implements Serializable {
        public String OriginalName;
        public String uuid;
        public String OriginalPath;
        public String CoverImage;
    }

}
