/*
 * Checks that ACss.getPro returns "default" when never set or set to blank text, and returns the
 * set value otherwise.
 */
package org.xx.armory.web.tags.test;

import org.junit.Assert;
import org.junit.Test;
import org.xx.armory.web.tags.ACss;

public final class TestACss {
    @Test
    public void testPro() {
        ACss a1 = new ACss(), a2 = new ACss(), a3 = new ACss();

        a2.setPro("test-pro");
        a3.setPro("   ");

        Assert.assertEquals("default", a1.getPro());
        Assert.assertEquals("test-pro", a2.getPro());
        Assert.assertEquals("default", a3.getPro());
    }
}
