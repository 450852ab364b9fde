/*
 * Holds a SkillList of ModelList entries whose size and time limits are kept as text. This
 * ModelList is a different class from TechListModel.ModelList despite sharing its name.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.List;

public class TechListModel2 {
    public List<ModelList> SkillList;
    public String ResponseState;

    public static class ModelList implements Serializable {
        public String S_Name;
        public String VideoTimeLimit;
        public String VideoSizeLimit;
        public String S_ID;
        public String ST_Name;
    }
}
