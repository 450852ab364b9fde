/*
 * Holds paging and count text as strings, together with a list of examList entries that starts
 * empty.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportDataModel {

    public String pageIndex;

    public String examCount;

    public String pageSize;

    public List<examList> examList = new ArrayList<>();

    public String ResponseState;

    /**
     * Non-static inner class, tied to an enclosing ReportDataModel instance.
     */
    public class examList implements Serializable {

        public String E_StartTime;

        public String Row;

        public String E_ID;

        public String E_Name;
    }

}
