package com.mm.dogidentifier.feed.utils;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTimeCheckTaskTest {
    /**
     * doInBackground runs directly on the test thread, with no executor involved.
     */
    @Test
    public void answersWhenTheTimeServerCantBeFound() {
        // Offline (as here) the time server's name doesn't resolve: the check answers instead of throwing.
        assertNotNull(new DeviceTimeCheckTask().doInBackground());
    }
}
