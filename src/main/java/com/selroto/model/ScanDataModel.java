/*
 * Holds one record with a CaseList of CaseItems and a ChildList of ChildItems, where each
 * ChildItems nests an Item_CaseList of ItemCaseItems. Neither top-level list has an initializer,
 * so both start null.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.List;

public class ScanDataModel {

    public String ST_Name;

    public String ResponseState;

    public List<CaseItems> CaseList;

    public List<ChildItems> ChildList;

    public String Reason;

    public String S_Type;

    public String  S_Name;

    public String  S_ID;


    /**
     * These nested types repeat the field names of the like-named types in MainListModel but are
     * distinct classes, so an instance of one cannot be assigned where the other is expected.
     */
    public static class ChildItems implements Serializable {
        public String  Item_S_ID;
        public String  Item_ST_Name;
        public String  Item_S_Name;
        public List<ItemCaseItems> Item_CaseList;
        public String  RowNum;
    }

    public static class ItemCaseItems implements Serializable{
        public String  OriginalPath;
        public String  VideoTime;
        public String  StudentName;
        public String  PicCount;
        public String  Work_Type;
        public String  CoverImage;
        public String  CreateTime;
        public String  V_ID;
        public String  V_Name;
    }

    public static class CaseItems implements Serializable {
        public String  OriginalPath;
        public String  VideoTime;
        public String  StudentName;
        public String  PicCount;
        public String  Work_Type;
        public String  CoverImage;
        public String  CreateTime;
        public String  V_ID;
        public String  V_Name;
    }
}
