/*
 * Holds a list of skillList entries, each carrying time text, a CaseList and a ChildList. The
 * outer list starts empty, but both nested lists start null.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyDataModel {

    public String totalCount;

    public List<skillList> skillList = new ArrayList<>();

    public String ResponseState;

    public String Reason;

    public class skillList implements Serializable {

        /**
         * Times are kept as text, so totals need parsing before any arithmetic.
         */
        public String Total_Time;

        public String Learning_Times;

        public String S_Abstract;

        public List<ChildList> ChildList;

        public String S_Name;

        public String S_ID;

        public List<CaseList> CaseList;

        public String ST_Name;
    }

    /**
     * CaseList and ChildList declare the same nine fields but are separate non-static inner
     * classes, with each instance tied to an enclosing StudyDataModel.
     */
    public class CaseList implements Serializable {

        public String OriginalPath;

        public String VideoTime;

        public String StudentName;

        public String PicCount;

        public String Work_Type;

        public String CoverImage;

        public String CreateTime;

        public String V_ID;

        public String V_Name;
    }

    public class ChildList implements Serializable {

        public String OriginalPath;

        public String VideoTime;

        public String StudentName;

        public String PicCount;

        public String Work_Type;

        public String CoverImage;

        public String CreateTime;

        public String V_ID;

        public String V_Name;
    }

}
