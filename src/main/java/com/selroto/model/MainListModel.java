/*
 * Holds a tree of plain records. The outer object lists skillItems, and each skillItems carries a
 * CaseList of CaseItems and a ChildList of ChildItems. Each ChildItems in turn carries its own
 * Item_CaseList of ItemCaseItems. CaseItems and ItemCaseItems declare the same nine fields but are
 * separate types, so values cannot be passed from one to the other without copying.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainListModel {

    public String totalCount;

    public String ResponseState;

    public List<skillItems> skillList = new ArrayList<>();

    public static class skillItems implements Serializable {
        public String S_Abstract;
        public String  Create_Photo;
        public String  Create_Name;
        /**
         * Unlike skillList on the outer class, this list and CaseList have no initializer and stay
         * null until assigned, so readers must check for null.
         */
        public List<ChildItems> ChildList;
        public String S_Type;
        public String  S_Name;
        public String  S_ID;
        public String  ST_Name;
        public List<CaseItems> CaseList;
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
}
