// Stand-in for Highcharts Android (com.highsoft.highcharts), which no registry serves: the option
// classes the app fills, holding what is set; called members only. Nothing is rendered.
package com.highsoft.highcharts.common.hichartsclasses;

/**
 * Each setter here only stores its value and tells no one. In the Highcharts Android library, the
 * option classes extend an observable base, and their setters also notify the chart of every
 * change.
 */
public class HIDateTimeLabelFormats {
    private HIMillisecond millisecond;
    public HIMillisecond getMillisecond() { return millisecond; }
    public void setMillisecond(HIMillisecond millisecond) { this.millisecond = millisecond; }
    private HISecond second;
    public HISecond getSecond() { return second; }
    public void setSecond(HISecond second) { this.second = second; }
    private HIMinute minute;
    public HIMinute getMinute() { return minute; }
    public void setMinute(HIMinute minute) { this.minute = minute; }
    private HIHour hour;
    public HIHour getHour() { return hour; }
    public void setHour(HIHour hour) { this.hour = hour; }
    private HIDay day;
    public HIDay getDay() { return day; }
    public void setDay(HIDay day) { this.day = day; }
    private HIWeek week;
    public HIWeek getWeek() { return week; }
    public void setWeek(HIWeek week) { this.week = week; }
    private HIMonth month;
    public HIMonth getMonth() { return month; }
    public void setMonth(HIMonth month) { this.month = month; }
    private HIYear year;
    public HIYear getYear() { return year; }
    public void setYear(HIYear year) { this.year = year; }
}
