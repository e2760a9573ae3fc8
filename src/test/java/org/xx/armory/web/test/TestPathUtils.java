package org.xx.armory.web.test;

import org.junit.Assert;
import org.junit.Test;
import org.xx.armory.web.PathUtils;

public final class TestPathUtils {
    @Test
    public void testJoin() {
        // Blank and null parts are dropped, a leading slash is added, one trailing slash per part
        // is removed.
        Assert.assertEquals("/a/b/c", PathUtils.join("a", null, "  ", "/b", "c/"));
        Assert.assertEquals("/themes/default/css", PathUtils.join("/themes/default", "css"));
        Assert.assertEquals("", PathUtils.join(" "));
        Assert.assertEquals("", PathUtils.join(null, (String[]) null));
    }

    @Test
    public void testRelative() {
        Assert.assertEquals("../x/y/z", PathUtils.relative("/q/r/s", "/q/x/y/z"));
        Assert.assertEquals("../../a/b/c", PathUtils.relative("/q/r/s", "/a/b/c"));
        Assert.assertEquals("docs/index.html", PathUtils.relative("/index.html", "/docs/index.html"));
        // A destination beneath the source keeps the source's last segment.
        Assert.assertEquals("r/s/t", PathUtils.relative("/q/r", "/q/r/s/t"));
        // Identical paths give the last segment, a destination without a leading slash is kept.
        Assert.assertEquals("r", PathUtils.relative("/q/r", "/q/r"));
        Assert.assertEquals("http://localhost/a", PathUtils.relative("/q/r", "http://localhost/a"));
        // With no source path the destination loses only its leading slash.
        Assert.assertEquals("themes/a.css", PathUtils.relative(null, "/themes/a.css"));
    }
}
