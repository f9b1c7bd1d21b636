/*
 * A trip in the past list: its guid, name and "yyyy-MM-dd" start and end dates.
 */
package com.evvetia.axus.models;

import com.evvetia.axus.utils.DateTimeUtils;

import java.io.Serializable;

public class PastItinerary implements Serializable {
    public String guid;
    public String name;
    public String startDate;
    public String endDate;

    /**
     * True only once endDate is before today; the end day itself still counts as not ended.
     */
    public boolean hasEnded() {
        return DateTimeUtils.isPast(endDate);
    }
}
