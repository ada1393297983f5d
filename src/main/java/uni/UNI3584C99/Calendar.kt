/*
 * Builds month grids and single-day records for a calendar view. getDate parses a "year-month-day"
 * string, or takes the current time, and applies an optional offset. getWeeks pads the month with
 * disabled days from neighbouring months and cuts the list into rows of seven. Every cell goes
 * through getDate.
 */
package uni.UNI3584C99

import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.parseInt
import io.dcloud.uts.plus
import io.dcloud.uts.split
import io.dcloud.uts.unaryMinus

open class Calendar {
    /**
     * getDate calls this converter once per day it produces, so a 42-cell grid means 42 lunar
     * conversions.
     */
    private var lunar: Lunar = Lunar()
    /**
     * Adds the full LunarInfoType in data, which getDate leaves null.
     */
    open fun getDateInfo(time: String = ""): DateType {
        val type: DateType = this.getDate(time);
        type.data = this.getlunar(type.year, type.month, type.date);
        return type;
    }
    open fun getWeeks(dateData: String = ""): UTSArray<UTSArray<DateType>> {
        val date: DateType = this.getDate(dateData);
        val year: Number = date.year;
        val month: Number = date.month;
        // Day 0 of the 0-based index month - 1 is the last day of the previous month, and its
        // weekday (Sunday = 0) equals the number of leading cells in a Monday-first grid; for
        // March 2024, Feb 29 is a Thursday, giving 4.
        val lastMonthLastDay: Number = Date(year, (month - 1), 0).day;
        // Despite the name, this is the month's day count: day 0 of the next index is this month's
        // last day, e.g. 31 for March.
        val currentMonthFirstDay: Number = Date(year, month, 0).date;
        val lastMonthDays: UTSArray<DateType> = this._getLastMonthDays(lastMonthLastDay, date);
        val currentMonthDays: UTSArray<DateType> = this._currentMonthDys(currentMonthFirstDay, date);
        // Six rows of seven need 42 cells; for March 2024, 42 - (4 + 31) leaves 7 trailing days.
        val nextMonthDays: UTSArray<DateType> = this._getNextMonthDays((42 - (lastMonthDays.length + currentMonthDays.length)), date);
        val _weeks: UTSArray<DateType> = UTSArray<DateType>();
        run {
            var i: Number = 0;
            while(i < lastMonthDays.length){
                _weeks.push(lastMonthDays[i]);
                i++;
            }
        }
        run {
            var i: Number = 0;
            while(i < currentMonthDays.length){
                _weeks.push(currentMonthDays[i]);
                i++;
            }
        }
        run {
            var i: Number = 0;
            while(i < nextMonthDays.length){
                _weeks.push(nextMonthDays[i]);
                i++;
            }
        }
        val weeks: UTSArray<UTSArray<DateType>> = UTSArray<UTSArray<DateType>>();
        run {
            var i: Number = 0;
            while(i < _weeks.length){
                weeks.push(_weeks.slice(i, (i + 7)));
                i += 7;
            }
        }
        return weeks;
    }
    open fun _getLastMonthDays(firstDay: Number, full: DateType): UTSArray<DateType> {
        val dateArr: UTSArray<DateType> = UTSArray<DateType>();
        run {
            var i: Number = firstDay;
            while(i > 0){
                val month: Number = (full.month - 1);
                // As a 0-based index, full.month - 1 is the current month, so day 1 - i falls
                // before its first day: with i = 4 in March 2024 this is Feb 26. Because i counts
                // down, the oldest day comes first.
                val date: Number = Date(full.year, month, (-i + 1)).date;
                // For January this string carries month 0, which getDate turns into index -1, and
                // Date rolls it back to December of the prior year.
                val disableDate: DateType = this.getDate((full.year + "-" + month + "-" + date));
                disableDate.disabled = true;
                dateArr.push(disableDate);
                i--;
            }
        }
        return dateArr;
    }
    open fun _currentMonthDys(dateData: Number, full: DateType): UTSArray<DateType> {
        val dateArr: UTSArray<DateType> = UTSArray<DateType>();
        run {
            var i: Number = 1;
            while(i <= dateData){
                val disableDate: DateType = this.getDate((full.year + "-" + full.month + "-" + i));
                disableDate.disabled = false;
                dateArr.push(disableDate);
                i++;
            }
        }
        return dateArr;
    }
    open fun _getNextMonthDays(surplus: Number, full: DateType): UTSArray<DateType> {
        val dateArr: UTSArray<DateType> = UTSArray<DateType>();
        run {
            var i: Number = 1;
            while(i < (surplus + 1)){
                val nextMonth: Number = (full.month + 1);
                // For December nextMonth is 13; getDate passes index 12, which rolls into next
                // January.
                val disableDate: DateType = this.getDate((full.year + "-" + nextMonth + "-" + i));
                disableDate.disabled = true;
                dateArr.push(disableDate);
                i++;
            }
        }
        return dateArr;
    }
    open fun getlunar(year: Number, month: Number, date: Number): LunarInfoType {
        return this.lunar.solar2lunar(year, month, date);
    }
    open fun getDate(date: String = "", AddDayCount: Number = 0, str: String = "day"): DateType {
        var dateTime: Date = Date();
        if (date != "") {
            // Only the text before the first space is read; it must hold three dash-separated
            // numbers.
            val dateArr: UTSArray<String> = date.split(" ")[0].split("-");
            val year: Number = parseInt(dateArr[0]);
            val month: Number = parseInt(dateArr[1]);
            val day: Number = parseInt(dateArr[2]);
            dateTime = Date(year, (month - 1), day);
        }
        // Any other str value leaves the date unshifted.
        when (str) {
            "day" -> {
                dateTime.date += AddDayCount;
            }
            "month" -> {
                dateTime.month += AddDayCount;
            }
            "year" -> {
                dateTime.fullYear += AddDayCount;
            }
        }
        val year: Number = dateTime.fullYear;
        val month: Number = (dateTime.month + 1);
        val day: Number = dateTime.date;
        val fullDate: String = (year + "-" + month + "-" + day);
        val lunar: LunarInfoType = this.getlunar(year, month, day);
        // day is the weekday shifted to 1..7, with Sunday as 1.
        return DateType(fullDate = fullDate, year = year, month = month, date = day, day = (dateTime.day + 1), disabled = false, lunar = lunar.iDayCn, is_today = lunar.isToday);
    }
}
