/*
 * Holds a count text and a list of recordList entries, each holding a start time, an end time, an
 * id and a study time as text. The list starts empty.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyDataDetailsModel {

    public List<recordList> recordList = new ArrayList<>();

    public String totalCount;

    public String ResponseState;

    public static class recordList implements Serializable {

        public String End_Time;

        public String StartTime;

        public String SR_ID;

        public String Study_Time;
    }

}
