/*
 * Unit test for MIMETypes.getContentType: known extensions with a leading dot map to their content
 * type, and anything else gets the default type.
 */
package org.xx.armory.web.test;

import org.junit.Assert;
import org.junit.Test;
import org.xx.armory.web.MIMETypes;

public final class TestMIMETypes {
    @Test
    public void testGetContentType() {
        Assert.assertEquals("text/css", MIMETypes.getContentType(".css"));
        // Padding and upper case still resolve to image/png, so the lookup trims the extension and
        // ignores case.
        Assert.assertEquals("image/png", MIMETypes.getContentType(" .PNG "));
        // Unknown, dotless and null extensions fall back to the default type.
        Assert.assertEquals("application/octet-stream", MIMETypes.getContentType(".unknown"));
        Assert.assertEquals("application/octet-stream", MIMETypes.getContentType("css"));
        Assert.assertEquals("application/octet-stream", MIMETypes.getContentType(null));
    }
}
