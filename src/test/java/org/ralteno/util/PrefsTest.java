/*
 * One Robolectric test that writes through PrefsHelper and FeedbackPrefs and reads the values
 * back.
 */
package org.ralteno.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    /** Topic marks, notification ids and the feedback counters read back what was stored. */
    @Test
    public void prefsHelpersStoreAndReadBack() {
        PrefsHelper.markTopic("news");
        assertTrue(PrefsHelper.isTopicMarked("news"));
        assertFalse(PrefsHelper.isTopicMarked("sports"));
        // Notification ids start at 0, and each call returns the next one.
        assertEquals(0, PrefsHelper.nextNotificationId());
        assertEquals(1, PrefsHelper.nextNotificationId());

        FeedbackPrefs.incrementFeedbackCount();
        assertEquals(2, FeedbackPrefs.getFeedbackCount());
        FeedbackPrefs.incrementOpenAppCount();
        FeedbackPrefs.incrementOpenAppCount();
        assertEquals(2, FeedbackPrefs.getOpenAppCount());
        // The rated flag starts false and stays true once set.
        assertFalse(FeedbackPrefs.isRated());
        FeedbackPrefs.setRated();
        assertTrue(FeedbackPrefs.isRated());
    }
}
