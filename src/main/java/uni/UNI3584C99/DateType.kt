/*
 * Record for one calendar cell as Calendar builds it: fullDate is an unpadded "year-month-day",
 * month is 1-based, day is the weekday 1..7 with Sunday as 1, disabled marks padding days from
 * adjacent months, and lunar holds the lunar day text.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class DateType : UTSObject {
    @JsonNotNull
    open var fullDate: String;
    @JsonNotNull
    open var year: Number;
    @JsonNotNull
    open var month: Number;
    @JsonNotNull
    open var date: Number;
    @JsonNotNull
    open var day: Number;
    @JsonNotNull
    open var disabled: Boolean;
    @JsonNotNull
    open var lunar: String;
    @JsonNotNull
    open var is_today: Boolean;
    /**
     * Full lunar record; it stays null unless filled by Calendar.getDateInfo.
     */
    open var data: LunarInfoType? = null;
    constructor(fullDate: String, year: Number, month: Number, date: Number, day: Number, disabled: Boolean = false, lunar: String, is_today: Boolean = false, data: LunarInfoType? = null) {
        this.fullDate = fullDate;
        this.year = year;
        this.month = month;
        this.date = date;
        this.day = day;
        this.disabled = disabled;
        this.lunar = lunar;
        this.is_today = is_today;
        this.data = data;
    }
}
