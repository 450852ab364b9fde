package com.selroto.model;

import java.io.Serializable;
import java.util.List;

public class VideoDanMuModel {

    public String ResponseState;

    public String TotalCount;

    public List<CommentList> CommentList;

    public static class CommentList implements Serializable {
        /**
         * No access modifier, so only code in com.selroto.model can read these directly.
         */
        String C_ID;
        String C_Time;
        String C_Content;
    }

}
