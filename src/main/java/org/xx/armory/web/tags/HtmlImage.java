package org.xx.armory.web.tags;

import javax.servlet.jsp.JspException;

/**
 * 显示图片的网页标签。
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
 * <td>src</td>
 * <td>图片地址</td>
 * <td>支持相对地址!</td>
 * </tr>
 * </tbody>
 * </table>
 */
public final class HtmlImage extends BaseHtmlTagHandler {
	private static final long serialVersionUID = 1;
	private static final String IMAGES_PATH = "images"; // 图片路径定义
	private String src = "";

	public final String getSrc() {
		return this.src;
	}

	public final void setSrc(final String s) {
		// null becomes "", and any other value is trimmed.
		this.src = (s == null) ? "" : s.trim();
	}

	public int doStartTag() throws JspException {
		// src is resolved inside the theme's images folder, relative to the current request path.
		// For example, "logo.png" points into /themes/{theme}/images. An empty src writes no src
		// attribute.
		if (!getSrc().isEmpty()) {
			setValue("src", TagUtils.evalRelThemeUrl(pageContext, IMAGES_PATH, getSrc()));
		} else {
			removeValue("src");
		}
		// Set before the super call so setAllAttributes picks up the resolved src.
		return super.doStartTag();
	}

	protected String getTagName() {
		return "img";
	}
}
