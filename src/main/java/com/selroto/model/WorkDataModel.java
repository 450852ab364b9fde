/*
 * Holds paging text and a Work_List list that starts empty. Each Work_List entry carries text
 * fields plus its own Resource_List list.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkDataModel {
    public String hasMore;

    public String totalCount;

    public String Reason;

    public String ResponseState;

    public List<Work_List> Work_List = new ArrayList<>();

    /**
     * Non-static inner class, tied to an enclosing WorkDataModel instance.
     */
    public class Work_List implements Serializable {

        public String S_Name;

        /**
         * Has no initializer, so it is null until assigned, unlike the outer Work_List.
         */
        public List<Resource_List> Resource_List;

        public String Work_Score;

        public String CreateTime;

        public String ST_Name;

        public String Stu_ID;

        public String Stu_Name;

        public String ES_ID;

        public String U_TrueName;

        public String Read_Flag;

        public String Read_Time;

        public String S_ID;

        public String Work_Type;

        public String VideoTimeLimit;

        public String VideoSizeLimit;

    }

    /**
     * Static nested class, so it can be built without an enclosing instance.
     */
    public static class Resource_List implements Serializable {
        public String OriginalName;
        public String uuid;
        public String OriginalPath;
        public String CoverImage;
    }
}
