/*
 * Serializable wrapper around one list of StatisticsDataInfo entries.
 */
package com.ixderex.data;

import java.io.Serializable;
import java.util.List;

public class StatisticsDataInfos implements Serializable {

    /**
     * Null until set; getter and setter share the reference, not a copy.
     */
    public List<StatisticsDataInfo> statisticsDataInfoList;

    public List<StatisticsDataInfo> getStatisticsDataInfoList() {
        return statisticsDataInfoList;
    }

    public void setStatisticsDataInfoList(List<StatisticsDataInfo> statisticsDataInfoList) {
        this.statisticsDataInfoList = statisticsDataInfoList;
    }
}
