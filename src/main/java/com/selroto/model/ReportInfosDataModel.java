/*
 * Holds a status text and a list of stationList entries, each pairing a StationName with a
 * StationID. The list starts empty rather than null.
 */
package com.selroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportInfosDataModel {

    public List<stationList> stationList = new ArrayList<>();

    public String ResponseState;

    public class stationList implements Serializable {

        public String StationName;

        public String StationID;

    }

}
