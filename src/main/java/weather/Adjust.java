/*
 * Turns timestamp strings in several recognised layouts into one Date, then offers that instant as
 * epoch millis, a SQL Timestamp, text in the configured pattern, or text shifted by hours or days.
 * inputValue must run first, because it sets javaDate, outputNb, outputYYMMDDHH and the formatter
 * sdf that the shift methods reuse, and each call overwrites the previous result.
 */
package weather;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * Time unification and Basic Time Calculation
 *
 */
public class Adjust {

    private String outputYYMMDDHH; //produce the time in the configured format
    private Date javaDate;
    private java.sql.Date sqlDate;
    private long outputNb;
    private Calendar calendar;
    private SimpleDateFormat sdf;
    /**
     * Pattern for all output text, and also the parse pattern for inputs that match no recognised
     * layout.
     */
    private final String timeFormat;


    public Adjust() {
        timeFormat = "yyyy-MM-dd HH:mm:ss"; //most used
    }

    public Adjust(String timeFormat) {
        this.timeFormat = timeFormat;
    }


    //Time format recognition
    public void inputValue(String input) { //-- will substitute the time to "yyyy-MM-dd HH:mm:ss"
        String s1_Time;
        String s2_Time;
        String raw_Time = input;
        String inputFormat = "yyyy-MM-dd HH:mm:ss"; //layout of the recognized forms below
        // Strings ending in " UTC" also land here because "UTC" contains a T; a "Z" time is parsed
        // in the JVM default zone with no shift applied.
        if (input.contains("T")){ //2015-08-08T00:00:00Z, 2016-08-22T14:00:00+08:00 or "... UTC"
            if (input.contains("Z")) {
                s1_Time = raw_Time.replace('T', ' ');
                s2_Time = s1_Time.replace('Z', ' ').trim();
            } else if (input.contains("+08:00")){
                s1_Time = raw_Time.replace('T', ' ');
                s2_Time = s1_Time.replaceAll("\\+08:00", "");
            } else {
                // "2015-08-08 00:00:00 UTC" is 23 characters long; the 20-character "2015-08-08
                // 00:00 UTC" has its suffix swapped for ":00" instead, giving "2015-08-08
                // 00:00:00".
                if (input.length() == 23) {
                    s1_Time = raw_Time.replaceAll(" UTC", ""); //2015-08-08 00:00:00 UTC
                } else {
                    s1_Time = raw_Time.replaceAll(" UTC", ":00"); //2015-08-08 00:00 UTC
                }
                s2_Time = s1_Time;
            }
        } else if(input.length() == 10){ //2016-08-01
            // Same test as !input.contains("-").
            if (!input.matches(".*-.*")) { //contains no "-"
                if (!input.contains("/")) { //2016080814
                    String y = raw_Time.substring(0, 4);
                    String m = raw_Time.substring(4, 6);
                    String d = raw_Time.substring(6, 8);
                    String h = raw_Time.substring(8, 10);
                    // For example, "2016080814" becomes "2016-08-08 14:00:00".
                    s2_Time = String.format("%s-%s-%s %s:00:00", y, m, d, h);
                } else { //2016/08/01
                    String y = raw_Time.substring(0, 4);
                    String m = raw_Time.substring(5, 7);
                    String d = raw_Time.substring(8, 10);
                    s2_Time = String.format("%s-%s-%s 00:00:00", y, m, d);
                }
            } else { //contains "-", like 2014-11-01
                s2_Time = String.format("%s 00:00:00", raw_Time);
            }
        } else if (input.length() == 19) {
            // If a 19-character input has none of "/", "_" or "-", this empty string reaches the
            // parser and fails.
            s2_Time = "";
            if (input.contains("/")) {
                //2016/07/22 11:11:11
                s2_Time = raw_Time.replaceAll("/", "-");
            } else if (input.contains("_")){
                //2011_11_11_11_11_11
                String y = raw_Time.substring(0, 4);
                // Fields sit at fixed offsets 0, 5, 8, 11, 14 and 17, so any single separator
                // character between them is skipped.
                String m = raw_Time.substring(5, 7);
                String d = raw_Time.substring(8, 10);
                String h = raw_Time.substring(11, 13);
                String min = raw_Time.substring(14, 16);
                String sec = raw_Time.substring(17, 19);
                s2_Time = String.format("%s-%s-%s %s:%s:%s", y, m, d, h, min, sec);
            } else if (input.contains("-")) {
                //2011-07-11 11:11:11
                s2_Time = input;
            }
        }
        else {
            s2_Time = input; //assumed to be in the configured format already
            // Unrecognised lengths are parsed with the configured pattern rather than the fixed
            // one.
            inputFormat = timeFormat;
        }
        //All recognized input formats have been transferred to "yyyy-MM-dd HH:mm:ss"
        sdf = new SimpleDateFormat(timeFormat);
        // If parsing fails, the stack trace is printed and this current time feeds outputNb and
        // the text, while javaDate keeps its earlier value, which is null on a first call.
        Date date = new Date();
        try {
            date = new SimpleDateFormat(inputFormat).parse(s2_Time);
            this.javaDate = date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.outputNb = date.getTime();
        // DateFormat.format accepts the long because it formats any Number as epoch millis.
        this.outputYYMMDDHH = sdf.format(outputNb);
    }

    /**
     * Output Time Format
     * @return the time in the configured format
     */
    public String outputYMDH(){
        return this.outputYYMMDDHH;
    }

    public Date outputJavaDate(){
        return this.javaDate;
    }

    public long outputNumber(){
        return this.outputNb;
    }

    public Timestamp outputSqlDate(){
        return new Timestamp(this.outputNb);
    }

    public String utcTime(){ //China to UTC Time
        calendar = Calendar.getInstance();
        calendar.setTime(this.javaDate);
        // A fixed eight hours is subtracted whatever the JVM zone, so 2016-08-01 00:00:00 gives
        // 2016-07-31 16:00:00.
        calendar.add(Calendar.HOUR_OF_DAY, -8);
        return sdf.format(calendar.getTime());
    }

    public String adjustTime(int offsetHour){ //Hour
        calendar = Calendar.getInstance();
        calendar.setTime(this.javaDate);
        // A negative offsetHour moves backwards, and Calendar carries the change across day, month
        // and year boundaries.
        calendar.add(Calendar.HOUR_OF_DAY, offsetHour);
        return sdf.format(calendar.getTime());
    }

    public String adjustDay(int howLong){ //Day
        calendar = Calendar.getInstance();
        calendar.setTime(this.javaDate);
        // Shifts by calendar days, so month and year boundaries roll over too.
        calendar.add(Calendar.DAY_OF_MONTH, howLong);
        return sdf.format(calendar.getTime());
    }

    /**
     * Get the current time
     * @return Current time
     */
    public String getNowTime(){
        // This replaces the shared sdf, so later shift calls also format with the configured
        // pattern.
        sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(new Date());
    }

    public static void main(String[] args) {
        Adjust adjust = new Adjust("yyyy-MM-dd HH:mm:ss");
        adjust.inputValue("2015-08-08T00:00:00Z");
        adjust.inputValue( "2015-08-08 00:00 UTC");
        adjust.inputValue("2016-08-22T14:00:00+08:00");
        adjust.inputValue("2016-08-01");
        // Only the last input, "2016-08-01", is still held, so this prints 2016-07-31 16:00:00.
        System.out.println(adjust.utcTime());
        // Reads the private field directly and prints 2016-08-01 00:00:00.
        System.out.println(adjust.outputYYMMDDHH);
    }
}
