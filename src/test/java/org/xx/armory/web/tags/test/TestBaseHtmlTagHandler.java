/*
 * Tests isEmptyContent through a minimal BaseHtmlTagHandler subclass whose content starts as an
 * empty string and can be replaced. A new tag reports empty content, and after setting "foo" it
 * reports non-empty.
 */
package org.xx.armory.web.tags.test;

import org.junit.Assert;
import org.junit.Test;
import org.xx.armory.web.tags.BaseHtmlTagHandler;

public class TestBaseHtmlTagHandler {
    @Test
    public void testIsEmptyContent() {
        DummyHtmlTag tag1 = new DummyHtmlTag();

        Assert.assertTrue(tag1.isEmptyContent());

        tag1.setContent("foo");
        Assert.assertFalse(tag1.isEmptyContent());
    }

    private static class DummyHtmlTag extends BaseHtmlTagHandler {
        private String content = "";

        DummyHtmlTag() {
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        protected String getTagName() {
            return "null";
        }

        @Override
        protected boolean isEmptyContent() {
            return content.isEmpty();
        }
    }
}
