/*
 * Checks the CommonUtil date helpers that decide reward timing. getGapCountTimeTwo tests whether a
 * "yyyy.MM.dd.HH.mm" stamp is under twenty-four hours old, and getDistanceTimemin gives the signed
 * whole seconds between two "yyyy-MM-dd HH:mm:ss" strings. Stamps are built from the current
 * clock, so the expectations hold on any day.
 */
package com.example.cleanupmasterexpressedition_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.cleanupmasterexpressedition_android.util.CommonUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The date helpers the reward tasks rest on (the size helpers are in util/MainUtilTest). */
public class CommonUtilTest {

    private static final long HOUR = 3600_000L;

    /**
     * Formats the moment millisAgo before now at minute precision. 23 * HOUR stays inside the
     * window and 25 * HOUR falls outside it.
     */
    private static String adData(long millisAgo) {
        return new SimpleDateFormat("yyyy.MM.dd.HH.mm").format(new Date(System.currentTimeMillis() - millisAgo));
    }

    @Test
    public void adDataCountsForTwentyFourHours() {
        assertFalse(CommonUtil.getGapCountTimeTwo(""));
        assertFalse(CommonUtil.getGapCountTimeTwo("0"));
        assertTrue(CommonUtil.getGapCountTimeTwo(adData(0)));
        assertTrue(CommonUtil.getGapCountTimeTwo(adData(23 * HOUR)));
        assertFalse(CommonUtil.getGapCountTimeTwo(adData(25 * HOUR)));
    }

    @Test
    public void distanceIsInWholeSecondsAndTimeStampsParse() {
        // 10:00:00 to 10:01:30 is 60 + 30 = 90 seconds, and one day plus a second is 86400 + 1 =
        // 86401. Reversing the order gives a negative count.
        assertEquals(90, CommonUtil.getDistanceTimemin("2024-05-01 10:00:00", "2024-05-01 10:01:30"));
        assertEquals(86401, CommonUtil.getDistanceTimemin("2024-05-01 10:00:00", "2024-05-02 10:00:01"));
        assertEquals(-60, CommonUtil.getDistanceTimemin("2024-05-01 10:01:00", "2024-05-01 10:00:00"));
        // An empty start string yields 0 rather than an exception.
        assertEquals(0, CommonUtil.getDistanceTimemin("", "2024-05-01 10:00:00"));

        assertEquals("2024-05-01 10:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(CommonUtil.StringToDate("2024-05-01 10:00:00")));
        // Unparsable text comes back as a date within five seconds of now, not as null.
        assertTrue(Math.abs(CommonUtil.StringToDate("no date").getTime() - System.currentTimeMillis()) < 5000);
    }
}
