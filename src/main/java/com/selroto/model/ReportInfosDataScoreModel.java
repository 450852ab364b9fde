/*
 * Holds two typed lists, MsList and CamList, both starting empty, beside three fields typed as
 * plain Object.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportInfosDataScoreModel {

    public String ResponseState;

    public List<MsList> MsList = new ArrayList<>();

    /**
     * Typed as Object, so readers must check and cast the value before use; RemarkList and
     * LosesScoreList are the same.
     */
    public Object SkillList;

    public List<CamList> CamList = new ArrayList<>();

    public Object RemarkList;

    public Object LosesScoreList;

    public class MsList implements Serializable {
        public String MS_Name;
        public String CoverImage;
        public String MS_ID;
        public String PublicFlag;
        public String cnt;

    }

    public class CamList implements Serializable {
        public String Stream_Path;
        public String EStartTime;
        public String PublicFlag;
        public String EEndTime;
        public String CoverImage;
    }

}
