/*
 * Base for the tag handlers. It keeps a per-page stack of JspRenderer objects in a page attribute,
 * so every tag on a page writes through the renderer on top. The stack is created on first use
 * with a renderer over the page's out. pushRenderer and popRenderer divert output into a pushed
 * body and return the captured text, so their calls must pair. The class also opens static
 * resources under /web/, copies the id and TagSupport values into renderer attributes, and records
 * the id when the tag ends.
 */
package org.xx.armory.web.tags;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.io.IOUtils;

/** 标签基类。本类完成了使用JspRenderer输出与属性存取的功能。 */
abstract class BaseTagHandler extends TagSupport {
	private static final String RENDERER_STACK_KEY = "__jsp_renderer_stack__";
	private static final long serialVersionUID = 1;

	protected final String getStringValue(final String key) {
		return Objects.toString(getValue(key), "");
	}

	// 根据指定资源路径返回一个输入流，资源不存在时返回空流
	final InputStream getStaticResourceAsStream(final String path) {
		// A missing resource gives an empty stream rather than null, so callers read zero lines.
		Objects.requireNonNull(path, "path cannot be null");
		final String resPath = "/web/" + path;
		final InputStream resIn = pageContext.getServletContext().getResourceAsStream(resPath);
		return (resIn != null) ? resIn : new ByteArrayInputStream(new byte[0]);
	}

	public int doEndTag() throws JspException {
		// Records the id in the page's id list; blank or null ids are ignored there.
		TagUtils.addId(pageContext, getId());
		return EVAL_PAGE;
	}

	protected final void pushRenderer() {
		// pushBody makes a new BodyContent the page's out, and the new renderer wraps it, so later
		// writes are captured until popRenderer.
		getRendererStack().push(new JspRenderer(pageContext.pushBody()));
	}

	protected final String popRenderer() {
		final JspRenderer renderer = getRendererStack().pop();
		final JspWriter out = renderer.getWriter();
		// The renderer is flushed before popBody restores the enclosing writer, so no captured
		// text is left in its buffer.
		IOUtils.closeQuietly(renderer);
		pageContext.popBody();
		// The captured body text is returned, or "" when the popped writer is not a BodyContent.
		return (out instanceof BodyContent) ? ((BodyContent) out).getString() : "";
	}

	final JspRenderer getRenderer() {
		return getRendererStack().peek();
	}

	private RendererStack getRendererStack() {
		// Stored in page scope, so all tags on one page share a single stack whose bottom renderer
		// writes to pageContext.getOut().
		RendererStack rendererStack = (RendererStack) pageContext.getAttribute(RENDERER_STACK_KEY);
		if (rendererStack == null) {
			rendererStack = new RendererStack();
			rendererStack.push(new JspRenderer(pageContext.getOut()));
			pageContext.setAttribute(RENDERER_STACK_KEY, rendererStack);
		}
		return rendererStack;
	}

	// 将TagSupport的所有属性应用于输出
	void setAllAttributes() {
		if (this.getId() != null) {
			this.getRenderer().setAttribute("id", this.getId());
		}
		final Enumeration<String> keys = this.getValues();
		// TagSupport.getValues returns null when no value was ever set, hence the null check.
		while ((keys != null) && keys.hasMoreElements()) {
			final String key = keys.nextElement();
			final Object value = this.getValue(key);
			// Null values are skipped because setAttribute rejects null.
			if (value != null) {
				this.getRenderer().setAttribute(key, value.toString());
			}
		}
	}

	private static final class RendererStack {
		private final List<JspRenderer> data;

		public RendererStack() {
			super();
			this.data = new ArrayList<>();
		}

		/**
		 * Both pop and peek throw IllegalStateException on an empty stack.
		 */
		final JspRenderer pop() {
			final int index = this.data.size() - 1;
			if (index < 0)
				throw new IllegalStateException("empty stack");
			return this.data.remove(index);
		}

		final JspRenderer peek() {
			final int index = this.data.size() - 1;
			if (index < 0)
				throw new IllegalStateException("empty stack");
			return this.data.get(index);
		}

		final void push(final JspRenderer renderer) {
			this.data.add(Objects.requireNonNull(renderer, "renderer cannot be null"));
		}
	}
}
