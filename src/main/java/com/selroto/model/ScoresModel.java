/*
 * Holds a list of data entries, each carrying judge and score text plus a ScoreList typed with
 * ScoreDataModel.ScoreList elements. Both lists start empty rather than null.
 */
package com.selroto.model;

import java.util.ArrayList;
import java.util.List;

public class ScoresModel {

    public List<data> data = new ArrayList<>();

    public String ResponseState;

    public class data {
        public List<ScoreDataModel.ScoreList> ScoreList = new ArrayList<>();
        public String MS_Name;
        public String ES_ID;
        public String JudgeName;
        public String MS_ID;
        public String JudgeTime;
        public String MS_Score;
        public String JudgeID;
        public String JudgeTrueName;
        public String JudgeScore;
    }

}
