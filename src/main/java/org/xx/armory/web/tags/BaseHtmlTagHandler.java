package org.xx.armory.web.tags;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang3.StringUtils;

/**
 * 生成Html文档的标签基类。
 * <p>以下常用属性为继承类共有属性(子类可屏蔽部分属性，此时需要重写{@link #setAllAttributes()}方法)。
 * <ul>
 * <li>id</li>
 * <li>lang (language)</li>
 * <li>title</li>
 * <li>style</li>
 * <li>cssClass (<b style="color:red;">本属性值已经转换为html源代码中的class注意区分!!!</b>)</li>
 * </ul>
 * </p>
 */
public abstract class BaseHtmlTagHandler extends BaseTagHandler {
	private static final long serialVersionUID = 1;
	private String lang = "";
	private String title = "";
	private String style = "";
	private String cssClass = "";

	protected BaseHtmlTagHandler() {
	}

	public final String getLang() {
		return this.lang;
	}

	public final void setLang(final String l) {
		this.lang = StringUtils.trimToEmpty(l);
	}

	public final String getCssClass() {
		return this.cssClass;
	}

	public final void setCssClass(final String c) {
		this.cssClass = StringUtils.trimToEmpty(c);
	}

	public final String getStyle() {
		return this.style;
	}

	public final void setStyle(final String s) {
		this.style = StringUtils.trimToEmpty(s);
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(final String t) {
		this.title = StringUtils.trimToEmpty(t);
	}

	/**
	 * Only non-empty common attributes are stored as tag values, and blank ones are removed, so
	 * neither they nor the values of an earlier use of a pooled handler reach the output.
	 */
	public int doStartTag() throws JspException {
		if (!getLang().isEmpty()) {
			setValue("lang", getLang());
		} else {
			removeValue("lang");
		}
		if (!getTitle().isEmpty()) {
			setValue("title", getTitle());
		} else {
			removeValue("title");
		}
		if (!getStyle().isEmpty()) {
			setValue("style", getStyle());
		} else {
			removeValue("style");
		}
		if (!getCssClass().isEmpty()) {
			setValue("class", getCssClass());
		} else {
			removeValue("class");
		}
		// Must run before startTag: startTag writes the pending attributes and then clears them.
		setAllAttributes();
		getRenderer().startTag(getTagName(), isEmptyContent());
		// The tag body is skipped by default. A subclass that needs its body must return a
		// different code.
		return SKIP_BODY;
	}

	/**
	 * Closes the element opened in doStartTag, then lets the base class record the id.
	 */
	public int doEndTag() throws JspException {
		getRenderer().endTag();
		return super.doEndTag();
	}

	/** 返回生成的Html标签的名称。 */
	protected abstract String getTagName();

	/**
	 * 生成标签的内容是否为空。
	 * <ul>
	 * <li>值为 <b>true</b> 时，直接以 "/>" 闭合标签。</li>
	 * <li>值为 <b>false</b> 时，以 "&gt;" 开始标签，以 &lt;/xxx&gt; 闭合标签。</li>
	 * </ul>
	 */
	protected boolean isEmptyContent() {
		// true means the element is written as self-closing "/>" unless content is written into it
		// first.
		return true;
	}
}
