/*
 * Emits one stylesheet link element for each non-empty line of a theme's CSS list file. doStartTag
 * builds the list file's path from the current theme and the pro value. It reads that file as
 * UTF-8 lines through the base class's static resource lookup and writes each entry as a link tag
 * through the shared renderer, with href made relative to the current request. A missing list file
 * yields an empty stream and so no links, while read errors become JspException.
 */
package org.xx.armory.web.tags;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 在JSP页面输出所有CSS资源(文件路径为 /web/themes/{theme}/css/{pro}.txt)。
 * 
 * @see AScript
 */
public final class ACss extends BaseTagHandler {
	public static final String DEFAULT_PROPOSAL = "default";
	private static final long serialVersionUID = 1;
	private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
	private static final String CSS_PATH = "css"; // 路径定义
	private String proposal = DEFAULT_PROPOSAL;

	public final String getPro() {
		return this.proposal;
	}

	public final void setPro(String p) {
		p = StringUtils.trimToEmpty(p);
		// Null, empty or whitespace-only input falls back to "default", so pro="  " reads
		// css/default.txt.
		this.proposal = p.isEmpty() ? DEFAULT_PROPOSAL : p;
	}

	public int doStartTag() throws JspException {
		super.doStartTag();
		getRenderer().comment("CSS goes here");
		// Joins /themes/{theme}, css and {pro}.txt, e.g. /themes/default/css/main.txt for pro
		// "main".
		final String cssPath = TagUtils.evalThemeUrl(pageContext, CSS_PATH, getPro() + ".txt");
		// 需要包含的CSS文件列表
		final List<String> csses;
		try (final InputStream resIn = getStaticResourceAsStream(cssPath)) {
			csses = IOUtils.readLines(resIn, DEFAULT_CHARSET);
		} catch (final IOException ex) {
			throw new JspException(ex);
		}
		for (final String css : csses) {
			// Empty lines in the list are skipped.
			if ((css != null) && !css.isEmpty()) {
				getRenderer().newline();
				getRenderer().setAttribute("rel", "stylesheet");
				getRenderer().setAttribute("type", "text/css");
				getRenderer().setAttribute("href", TagUtils.evalRelThemeUrl(pageContext, CSS_PATH, css));
				// The one-argument startTag holds back ">", so endTag closes the link with "/>".
				getRenderer().startTag("link");
				getRenderer().endTag();
			}
		}
		return SKIP_BODY;
	}
}
