/*
 * Date range; times default to span the whole day.
 */
package com.app.suvidhagps.dto;

public class TimeFilterDao {

    public String startDate ;
    public String startTime = "00:00:00";
    public String endDate;
    public String endTime = "23:59:59";

}
