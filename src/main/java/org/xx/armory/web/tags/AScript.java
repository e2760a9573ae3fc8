/*
 * Emits a script element for each non-empty line of a theme's JavaScript list file, then one
 * inline script that hands the page's relative root URL and theme images URL to Sys and defines
 * serverTime. The list file is found and read the same way ACss does it: the current theme and the
 * pro value give the path, and a missing file yields no external scripts. Every write goes through
 * the renderer on top of the page's shared stack.
 */
package org.xx.armory.web.tags;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.io.IOUtils;

/**
 * 在JSP页面输出所有javascript资源(文件路径为 /web/themes/{theme}/js/{pro}.txt)。
 * 
 * @see ACss
 */
public final class AScript extends BaseTagHandler {
	private static final long serialVersionUID = 1;
	private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
	private static final String SCRIPT_PATH = "js"; // 脚本路径定义
	private static final String IMAGES_PATH = "images"; // 图片路径定义
	private static final String DEFAULT_PROPOSAL = "default";
	private String proposal = DEFAULT_PROPOSAL;

	public final String getPro() {
		return this.proposal;
	}

	public final void setPro(final String p) {
		// Only null falls back to the default, and blank input is trimmed but not replaced, so
		// pro=" " looks up ".txt" under js.
		this.proposal = (p == null) ? DEFAULT_PROPOSAL : p.trim();
	}

	public int doStartTag() throws JspException {
		super.doStartTag();
		getRenderer().comment("Scripts goes here");
		final String jsPath = TagUtils.evalThemeUrl(pageContext, SCRIPT_PATH, getPro() + ".txt");
		// 需要包含的javascript文件列表
		final List<String> scripts;
		try (final InputStream resIn = getStaticResourceAsStream(jsPath)) {
			scripts = IOUtils.readLines(resIn, DEFAULT_CHARSET);
		} catch (final IOException ex) {
			throw new JspException(ex);
		}

		for (final String script : scripts) {
			if ((script != null) && !script.isEmpty()) {
				getRenderer().newline();
				getRenderer().setAttribute("type", "text/javascript");
				getRenderer().setAttribute("src", TagUtils.evalRelThemeUrl(pageContext, SCRIPT_PATH, script));
				// With emptyContent false the ">" is written at once and endTag emits a full
				// </script> closing tag.
				getRenderer().startTag("script", false);
				getRenderer().endTag();
			}
		}

		// The request-relative path of the application root, paired with the theme images path
		// below.
		final String relRootUrl = TagUtils.evalRelUrl(pageContext, "/"); // 相对根URL路径
		final String relImagesUrl = TagUtils.evalRelThemeUrl(pageContext, IMAGES_PATH);
		// 生成以下格式的代码:
		// <script type="text/javascript">
		// Sys.setRootUrl('...');
		// Sys.setImageUrl('...');
		// var serverTime = ...
		// </script>
		getRenderer().newline();
		getRenderer().setAttribute("type", "text/javascript");
		getRenderer().startTag("script", false);
		getRenderer().newline();
		// writeRaw sends text unescaped, so these lines become literal script source.
		getRenderer().writeRaw("Sys.setRootUrl('" + relRootUrl + "');\n");
		getRenderer().writeRaw("Sys.setImageUrl('" + relImagesUrl + "');\n");
		final Date now = new Date();
		// getTime is milliseconds since the epoch, e.g. 1700000000000, so each serverTime() call
		// returns a new Date fixed at the render instant.
		getRenderer().writeRaw("var serverTime = function() { var r = new Date(); r.setTime(" + now.getTime() + "); return r; };\n");
		// Closes the inline script with </script>, because it was started with emptyContent false.
		getRenderer().endTag();

		return SKIP_BODY;
	}
}
