/*
 * Holds a status text and a ModelList list that has no initializer and is null until set.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.List;

public class TechListModel {
    public List<ModelList> ModelList;
    public String ResponseState;
    public static class ModelList implements Serializable {
        public String Skill_Count;
        public String ST_ID;
        public String ST_Name;
    }

}
