/*
 * Holds a two-level tree of public fields with no behaviour. The outer object keeps status and
 * count text plus a list of TaskList entries, and each TaskList keeps its own list of Exam_List
 * entries.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckDataModel {
    public String ResponseState;
    public String hasMore;
    public String totalCount;
    public String Reason;
    public List<TaskList> TaskList = new ArrayList<>();

    /**
     * Non-static inner class, so each instance needs, and keeps a reference to, an enclosing
     * CheckDataModel.
     */
    public class TaskList implements Serializable {
        public String Create_Time;
        public String EndTime;
        public String Task_ID;
        public String Task_Name;
        public List<Exam_List> Exam_List = new ArrayList<>();
    }

    public static class Exam_List implements Serializable {
        public String Submit_Time;
        public String ST_Name;
        public String Deal_Status;
        public String Work_Score;
        public String S_Name;
        public String Work_Type;
        public String S_ID;
        public String Task_ID;
        public String Cover_Image;
        public String Uuid;
        public String ES_ID;
        public String VideoTimeLimit;
        public String VideoSizeLimit;
        public String Read_Time;
        /*评阅状态*/
        public String Read_Flag;
    }
}
