/*
 * Keeps one flat record of text fields plus a list of Resource_List entries that starts empty.
 * Count and paging values such as totalCount and hasMore are held as strings, and the class has no
 * behaviour of its own.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckDataPreviewModel {

    public String S_Name;

    public String Create_Time;

    public String Submit_Time;
    public String Read_Flag;
    public String Stu_Name;
    public String Task_Name;
    public String Reason;
    public String totalCount;
    public String Work_Type;
    public String Read_Time;
    public String hasMore;
    public String ResponseState;
    public String Work_Score;
    public String ST_Name;
    public String Stu_ID;
    public String Deal_Status;
    public String Stu_No;
    public String ES_ID;


    public List<Resource_List> Resource_List = new ArrayList<>();

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * CheckDataPreviewModel.
     */
    public class Resource_List implements Serializable {
        public String OriginalName;
        public String uuid;
        public String OriginalPath;
        public String CoverImage;
    }
}
