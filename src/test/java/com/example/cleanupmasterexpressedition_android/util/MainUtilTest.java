/*
 * Registers fake StatFs figures for the external storage path under Robolectric and checks the
 * two-decimal percentage strings MainUtil returns, then that CommonUtil.toWholeNumber cuts them to
 * digits that Integer.valueOf accepts.
 */
package com.example.cleanupmasterexpressedition_android.util;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The storage figures parse the way HomeFragment and the scanning screens cut them. */
@RunWith(RobolectricTestRunner.class)
public class MainUtilTest {

    /**
     * blocks is the total count and available is passed as both free and available blocks, so used
     * space is blocks minus available.
     */
    private void storage(int blocks, int available) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), blocks, available, available);
    }

    @Test
    public void usedShareParsesAsHomeFragmentReadsIt() {
        // 450 of 1000 blocks used gives 45.00, and the cut leaves 45.
        storage(1000, 550);
        assertEquals("45.00", MainUtil.readSDCard());
        assertEquals(45, (int) Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())));

        storage(1000, 950);
        assertEquals(5, (int) Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())));
    }

    @Test
    public void cleanedBytesAsShareParseAsTheScannersReadThem() {
        storage(1000, 500);
        // 107 of the 1000 total blocks is 10.70: the share is of the whole card, not of the 500
        // available blocks.
        float cleaned = 107 * ShadowStatFs.BLOCK_SIZE;
        assertEquals("10.70", MainUtil.percentOfSDCard(cleaned));
        assertEquals(10, (int) Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(cleaned))));
        assertEquals("3", CommonUtil.toWholeNumber(MainUtil.percentOfSDCard(30 * ShadowStatFs.BLOCK_SIZE)));
    }

    @Test
    public void unknownStorageSizeGivesZero() {
        // With the registered stats cleared, the parsed share still comes out as a whole 0 instead
        // of failing.
        ShadowStatFs.reset();
        assertEquals(0, (int) Integer.valueOf(CommonUtil.toWholeNumber(MainUtil.readSDCard())));
    }
}
