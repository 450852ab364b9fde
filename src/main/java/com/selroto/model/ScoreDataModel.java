/*
 * Holds one scored record: flat text fields, a Resource_List list and a ScoreList list, both lists
 * starting empty. Each ScoreList groups an MSI_Item with a children_item_list of finer entries.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreDataModel {

    public String S_Name;

    public String Work_Score;

    public String Read_Time;

    public String Work_Type;

    public List<Resource_List> Resource_List = new ArrayList<>();

    public List<ScoreList> ScoreList = new ArrayList<>();

    public String Stu_ID;

    public String Read_Name;

    public String ST_Name;

    public String Read_Flag;

    public String CreateTime;

    public String ES_ID;

    public String S_ID;

    public String MS_Name;

    public String U_TrueName;

    public String Stu_Name;

    public String ResponseState;

    /**
     * Non-static inner class that ScoresModel also uses as the element type of its own ScoreList,
     * so changes here affect both models.
     */
    public class ScoreList implements Serializable {
        public String MSI_Item;
        /**
         * Has no initializer, so it is null until assigned.
         */
        public List<children_item_list> children_item_list;
    }

    public class children_item_list implements Serializable {
        public String Item_Score;
        public String MSI_Score;
        public String MSIRD_Item;
        public String MSI_Item;
    }

    public class Resource_List implements Serializable {
        public String OriginalName;
        public String uuid;
        public String OriginalPath;
        public String CoverImage;
    }

}
