package org.xx.armory.web.tags;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang3.StringUtils;

/**
 * 显示超链接的网页标签。
 * <table border="1">
 * <caption>属性列表</caption>
 * <thead>
 * <tr>
 * <td>属性名</td>
 * <td>描述</td>
 * <td>备注</td>
 * </tr>
 * </thead>
 * <tbody>
 * <tr>
 * <td>id</td>
 * <td>元素的id</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>lang</td>
 * <td>元素内容的语言</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>cssClass</td>
 * <td>css样式名</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>style</td>
 * <td>css样式值</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>title</td>
 * <td>提示文本</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>href</td>
 * <td>链接地址</td>
 * <td>可以是相对地址</td>
 * </tr>
 * <tr>
 * <td>target</td>
 * <td>链接打开形式</td>
 * <td>同html中的target属性</td>
 * </tr>
 * </tbody>
 * </table>
 */
public final class HtmlLink extends BaseHtmlTagHandler {
	private static final long serialVersionUID = 1;
	private static final String DEFAULT_HREF = "#";
	private String href = DEFAULT_HREF;
	private String target = "";

	public final String getHref() {
		return this.href;
	}

	/**
	 * A null or blank value becomes "#", so href is never empty.
	 */
	public final void setHref(final String h) {
		this.href = StringUtils.trimToEmpty(h);
		if (this.href.isEmpty()) {
			this.href = DEFAULT_HREF;
		}
	}

	public final String getTarget() {
		return this.target;
	}

	public void setTarget(final String t) {
		this.target = StringUtils.trimToEmpty(t);
	}

	public int doStartTag() throws JspException {
		if (!getHref().isEmpty()) {
			// href is made relative to the current request path before it is written.
			setValue("href", TagUtils.evalRelUrl(pageContext, getHref()));
		}
		if (!getTarget().isEmpty()) {
			setValue("target", getTarget());
		} else {
			removeValue("target");
		}
		// The base class's SKIP_BODY result is discarded. The body is included between "<a ...>"
		// and the "</a>" written in doEndTag.
		super.doStartTag();
		return EVAL_BODY_INCLUDE;
	}

	protected String getTagName() {
		return "a";
	}

	protected boolean isEmptyContent() {
		// false makes the start tag close with ">" at once, and the end tag is written as "</a>".
		return false;
	}
}
