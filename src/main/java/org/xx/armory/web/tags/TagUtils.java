/*
 * Computes theme-based and request-relative URL paths for the tags and tracks the element ids used
 * on a page. The theme comes from the servlet context attribute "__theme__", with "default" when
 * it is absent. The current request path comes from the request attribute "__original_path__",
 * with "" when it is absent, and PathUtils joins and relativizes the paths. addId collects
 * distinct, non-blank ids in a page-scope list created on first use.
 */
package org.xx.armory.web.tags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.servlet.jsp.PageContext;

import org.apache.commons.lang3.StringUtils;
import org.xx.armory.web.PathUtils;

/** 生成完整路径与相对路径的工具类 */
final class TagUtils {
	private static final String ALL_ID_KEY = "__all_id__";

	private TagUtils() {
		// Throwing here blocks instantiation even through reflection.
		throw new UnsupportedOperationException();
	}

	private static String getTheme(final PageContext context) {
		return Objects.toString(context.getServletContext().getAttribute("__theme__"), "default");
	}

	// 返回 basePath 在当前主题目录下的完整路径
	// path: /themes/{theme}/basePath
	static String evalThemeUrl(final PageContext context, final String basePath, final String... more) {
		Objects.requireNonNull(context, "context cannot be null");
		final String prefix = "/themes/" + getTheme(context);
		// With no extra parts only basePath is joined to the prefix; otherwise basePath leads,
		// e.g. ("css", "main.txt") gives parts css and main.txt after /themes/default.
		if ((more == null) || (more.length == 0)) {
			return PathUtils.join(prefix, basePath);
		}
		final String[] allParts = new String[more.length + 1];
		allParts[0] = basePath;
		System.arraycopy(more, 0, allParts, 1, more.length);
		return PathUtils.join(prefix, allParts);
	}

	// 返回 basePath 在当前主题目录下的路径相对于当前请求路径的相对路径
	static String evalRelThemeUrl(final PageContext context, final String basePath, final String... more) {
		Objects.requireNonNull(context, "context cannot be null");
		// Relativizes the theme path against the current request path, so links resolve from the
		// page being rendered.
		return PathUtils.relative(getPathInfo(context), evalThemeUrl(context, basePath, more));
	}

	// 返回 basePath 相对于当前请求路径的相对路径
	static String evalRelUrl(final PageContext context, final String basePath, final String... more) {
		Objects.requireNonNull(context, "context cannot be null");
		// Same as evalThemeUrl's relative form but without the theme prefix, e.g. "/" yields the
		// path back to the application root.
		return PathUtils.relative(getPathInfo(context), PathUtils.join(basePath, more));
	}

	private static String getPathInfo(final PageContext context) {
		Objects.requireNonNull(context, "context cannot be null");
		// A missing attribute gives "", which is then used as the base path for relativizing.
		return Objects.toString(context.getRequest().getAttribute("__original_path__"), "");
	}

	private static IdArray getAllId(final PageContext context) {
		Objects.requireNonNull(context, "context cannot be null");
		// Page scope gives each page its own id list, created on the first addId.
		IdArray allId = (IdArray) context.getAttribute(ALL_ID_KEY);
		if (allId == null) {
			allId = new IdArray();
			context.setAttribute(ALL_ID_KEY, allId);
		}
		return allId;
	}

	static void addId(final PageContext context, final String id) {
		// Null, empty and whitespace-only ids are skipped.
		if (!StringUtils.isBlank(id)) {
			getAllId(context).add(id);
		}
	}

	private static class IdArray implements Iterable<String> {
		private final List<String> data;

		public IdArray() {
			super();
			this.data = new ArrayList<>();
		}

		void add(final String id) {
			Objects.requireNonNull(id, "id cannot be null");
			// Duplicates are ignored, so the list keeps the ids in first-seen order with no
			// repeats.
			if (!this.data.contains(id)) {
				this.data.add(id);
			}
		}

		public Iterator<String> iterator() {
			return this.data.iterator();
		}
	}
}
