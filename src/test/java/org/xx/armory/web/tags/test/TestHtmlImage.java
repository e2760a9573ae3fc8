/*
 * Unit tests for the property getters and setters of HtmlImage, run with JUnit. Each test builds
 * three new images: one left untouched, one with the property under test set, and one given only a
 * blank CSS class. It then asserts that the getter returns "", the set value, and "" in that
 * order. No state is shared between tests, since every image is created inside its own method.
 */
package org.xx.armory.web.tags.test;

import org.junit.Assert;
import org.junit.Test;
import org.xx.armory.web.tags.HtmlImage;

public final class TestHtmlImage {
    @Test
    public void testLang() {
        HtmlImage img1 = new HtmlImage(), img2 = new HtmlImage(), img3 = new HtmlImage();

        img2.setLang("cn");
        // Setting a blank CSS class must leave the language unset.
        img3.setCssClass("     ");

        // Unset properties read back as "", not null.
        Assert.assertEquals("", img1.getLang());
        Assert.assertEquals("cn", img2.getLang());
        Assert.assertEquals("", img3.getLang());
    }

    @Test
    public void testStyle() {
        HtmlImage img1 = new HtmlImage(), img2 = new HtmlImage(), img3 = new HtmlImage();

        // The style string comes back verbatim, trailing semicolon included, so no parsing or
        // normalising applies here.
        img2.setStyle("font-weight:bold;");
        // A blank class must not spill into the style, which stays "".
        img3.setCssClass("     ");

        Assert.assertEquals("", img1.getStyle());
        Assert.assertEquals("font-weight:bold;", img2.getStyle());
        Assert.assertEquals("", img3.getStyle());
    }

    @Test
    public void testTitle() {
        HtmlImage img1 = new HtmlImage(), img2 = new HtmlImage(), img3 = new HtmlImage();

        img2.setTitle(" this is an image ");
        img3.setCssClass("     ");

        Assert.assertEquals("", img1.getTitle());
        // The title is trimmed when set.
        Assert.assertEquals("this is an image", img2.getTitle());
        Assert.assertEquals("", img3.getTitle());
    }

    @Test
    public void testSrc() {
        HtmlImage img1 = new HtmlImage(), img2 = new HtmlImage(), img3 = new HtmlImage();

        // The path is expected back unchanged, slashes and extension intact.
        img2.setSrc("/images/a.png");
        img3.setCssClass("     ");

        Assert.assertEquals("", img1.getSrc());
        Assert.assertEquals("/images/a.png", img2.getSrc());
        Assert.assertEquals("", img3.getSrc());
    }

    @Test
    public void testCssClass() {
        HtmlImage img1 = new HtmlImage(), img2 = new HtmlImage(), img3 = new HtmlImage();

        img2.setCssClass("img-class2");
        // Five spaces, so blank-only input is exercised rather than the empty string.
        img3.setCssClass("     ");

        Assert.assertEquals("", img1.getCssClass());
        Assert.assertEquals("img-class2", img2.getCssClass());
        // A blank CSS class reads back as "", the same as an unset one.
        Assert.assertEquals("", img3.getCssClass());
    }
}
