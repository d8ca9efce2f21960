/*
 * Tests the Adjust class, which parses a date string in any of several layouts, keeps the result
 * between calls, and renders it in a default or configured pattern, as epoch milliseconds, or as
 * java.util and java.sql dates. It can also return the kept time shifted by hours, by days, or by
 * the eight hours its UTC view subtracts. Expected millisecond values assume the UTC default zone.
 */
package weather;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** Runs with -Duser.timezone=UTC (see pom.xml). */
class AdjustTest {

    /**
     * The two calls must stay in this order, because outputYMDH renders whatever the latest
     * inputValue stored on the shared instance.
     */
    private static String ymdh(Adjust adjust, String input) {
        adjust.inputValue(input);
        return adjust.outputYMDH();
    }

    @Test
    void mainPrintsUtcThenInput() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush lets the buffer hold everything main printed before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            Adjust.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests printing to the console even if main throws.
            System.setOut(out);
        }
        // Stripping carriage returns lets the check pass where the line separator is CRLF.
        assertEquals("2016-07-31 16:00:00\n2016-08-01 00:00:00\n", buffer.toString().replace("\r", ""));
    }

    @Test
    void recognizesEachForm() {
        Adjust adjust = new Adjust();
        assertEquals("2015-08-08 00:00:00", ymdh(adjust, "2015-08-08T00:00:00Z"));
        // The +08:00 offset is not applied; the wall-clock 14:00 is kept.
        assertEquals("2016-08-22 14:00:00", ymdh(adjust, "2016-08-22T14:00:00+08:00"));
        assertEquals("2015-08-08 00:00:00", ymdh(adjust, "2015-08-08 00:00:00 UTC"));
        assertEquals("2015-08-08 00:00:00", ymdh(adjust, "2015-08-08 00:00 UTC"));
        assertEquals("2016-07-22 11:11:11", ymdh(adjust, "2016/07/22 11:11:11"));
        assertEquals("2011-11-11 11:11:11", ymdh(adjust, "2011_11_11_11_11_11"));
        assertEquals("2011-07-11 11:11:11", ymdh(adjust, "2011-07-11 11:11:11"));
        assertEquals("2019-12-31 23:00:00", ymdh(adjust, "2019123123"));
        assertEquals("2016-08-01 00:00:00", ymdh(adjust, "2016/08/01"));
        assertEquals("2016-08-01 00:00:00", ymdh(adjust, "2016-08-01"));
        // The numeric outputs all reflect the last input, 2016-08-01 midnight UTC.
        assertEquals(1470009600000L, adjust.outputNumber());
        assertEquals(1470009600000L, adjust.outputJavaDate().getTime());
        assertEquals(1470009600000L, adjust.outputSqlDate().getTime());
    }

    @Test
    void utcTimeIsEightHoursBack() {
        Adjust adjust = new Adjust();
        adjust.inputValue("2016-08-22T14:00:00+08:00");
        assertEquals("2016-08-22 06:00:00", adjust.utcTime());
        adjust.inputValue("2016-08-22 03:00:00");
        // 03:00 minus eight hours crosses into the previous day, giving 19:00.
        assertEquals("2016-08-21 19:00:00", adjust.utcTime());
    }

    @Test
    void adjustCrossesMonthAndYearEnds() {
        Adjust adjust = new Adjust();
        adjust.inputValue("2016-01-01 02:00:00");
        assertEquals("2015-12-31 23:00:00", adjust.adjustTime(-3));
        // Shifting by +3 starts from 02:00 again, so adjustTime leaves the stored time unchanged.
        assertEquals("2016-01-01 05:00:00", adjust.adjustTime(3));
        assertEquals("2015-12-31 02:00:00", adjust.adjustDay(-1));
        adjust.inputValue("2016-02-28 12:00:00");
        // 2016 is a leap year, so two days from Feb 28 passes Feb 29 and reaches Mar 1.
        assertEquals("2016-03-01 12:00:00", adjust.adjustDay(2));
    }

    @Test
    void getNowTimeIsNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String before = format.format(new Date());
        String now = new Adjust().getNowTime();
        String after = format.format(new Date());
        // Zero-padded fixed-width strings sort like times, and equality covers same-second calls.
        assertTrue(before.compareTo(now) <= 0 && now.compareTo(after) <= 0, now);
    }

    @Test
    void configuredFormat() {
        assertEquals("2016-08-22 14:00", ymdh(new Adjust("yyyy-MM-dd HH:mm"), "2016-08-22 14:00"));
        assertEquals("22.08.2016 14:00", ymdh(new Adjust("dd.MM.yyyy HH:mm"), "2016-08-22T14:00:00+08:00"));
    }

    @Test
    void unparseableInputGivesTimeOfCall() {
        Adjust adjust = new Adjust();
        long before = System.currentTimeMillis();
        adjust.inputValue("");
        long after = System.currentTimeMillis();
        assertNull(adjust.outputJavaDate());
        assertTrue(before <= adjust.outputNumber() && adjust.outputNumber() <= after);
        // When parsing fails, the SQL date is built from the same fallback number.
        assertEquals(adjust.outputNumber(), adjust.outputSqlDate().getTime());
        adjust.inputValue("2016-08-01");
        // A failed parse keeps the previously parsed Java date.
        adjust.inputValue("");
        assertEquals(1470009600000L, adjust.outputJavaDate().getTime());
    }
}
