/*
 * Writes HTML to one JspWriter and tracks open elements in two parallel stacks: tag names, and
 * whether each start tag's ">" is still held back. Attributes collect through setAttribute and are
 * written, HTML-escaped, by the next startTag, which then clears them. A start tag opened with
 * emptyContent true stays at "<name attrs" until endTag writes "/>". Any content writer (comment,
 * newline, write, writeScript, writeRaw) first writes the pending ">" and marks the tag as having
 * content, so endTag then writes "</name>". Each startTag needs a matching endTag.
 */
package org.xx.armory.web.tags;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang3.StringEscapeUtils;

/** 一个用于生成HTML内容的类，它负责输出标签的开始/结束/属性/内容。 */
final class JspRenderer implements Closeable, AutoCloseable {
	private final Deque<String> tagNames;
	/**
	 * Parallel to tagNames; the top entry is true while the current start tag's ">" has not been
	 * written.
	 */
	private final Deque<Boolean> emptyContents;
	/**
	 * Insertion-ordered, so attributes appear in the order they were set; setting the same name
	 * again overwrites its value.
	 */
	private final Map<String, String> attributes;
	private final JspWriter writer;

	JspRenderer(final JspWriter writer) {
		super();
		Objects.requireNonNull(writer, "writer cannot be null");
		this.tagNames = new ArrayDeque<>();
		this.emptyContents = new ArrayDeque<>();
		this.attributes = new LinkedHashMap<>();
		this.writer = writer;
	}

	private boolean isEmptyContent() {
		// With no open tag there is nothing to close, so content writers add no ">".
		if (this.emptyContents.isEmpty())
			return false;
		return this.emptyContents.peek();
	}

	private void setEmptyContent(final boolean empty) {
		// Guards that both stacks stay the same size; only the top entry is replaced, and nothing
		// changes when no tag is open.
		if (this.emptyContents.size() != this.tagNames.size())
			throw new IllegalStateException("mismatched empty-contents(" + this.emptyContents.size() + ") and tag-names(" + this.tagNames.size() + ")");
		if (!this.emptyContents.isEmpty()) {
			this.emptyContents.pop();
			this.emptyContents.push(empty);
		}
		assert this.emptyContents.size() == this.tagNames.size();
	}

	final void setAttribute(final String attrName, final String attrValue) {
		Objects.requireNonNull(attrName, "attrName cannot be null");
		Objects.requireNonNull(attrValue, "attrValue cannot be null");
		this.attributes.put(attrName, attrValue);
	}

	final JspWriter getWriter() {
		return this.writer;
	}

	final void startTag(final String tagName) throws JspException {
		startTag(tagName, true);
	}

	void startTag(final String tagName, final boolean emptyContent) throws JspException {
		// A parent start tag whose ">" is held back is closed first, as content writers do.
		writeEmptyContent();
		try {
			writer.write("<" + tagName);
			for (final Map.Entry<String, String> entry : this.attributes.entrySet()) {
				writer.write(" ");
				writer.write(entry.getKey());
				writer.write("=");
				// Values are HTML-escaped, e.g. a"b becomes a&quot;b.
				writer.write("\"" + StringEscapeUtils.escapeHtml4(entry.getValue()) + "\"");
			}
			// With emptyContent true the ">" is held back, e.g. "<img src=\"x\"" stays open for a
			// later "/>" or content.
			if (!emptyContent) {
				writer.write(">");
			}
		} catch (final IOException e) {
			throw new JspException(e);
		}
		this.tagNames.push(tagName);
		this.emptyContents.push(emptyContent);
		// Cleared so attributes set for this tag don't reach the next one.
		this.attributes.clear();
	}

	final void comment(final String text) throws JspException {
		try {
			if (isEmptyContent()) {
				writer.write(">");
			}
			if (text != null) {
				// Trimmed text goes inside the comment; null text writes nothing but still closes
				// a pending ">".
				writer.write("<!-- " + text.trim() + " -->");
			}
		} catch (final IOException e) {
			throw new JspException(e);
		}
		setEmptyContent(false);
	}

	final void newline() throws JspException {
		try {
			if (isEmptyContent()) {
				writer.write(">");
			}
			writer.println();
		} catch (final IOException e) {
			throw new JspException(e);
		}
		setEmptyContent(false);
	}

	final void write(final String text) throws JspException {
		try {
			if (isEmptyContent()) {
				writer.write(">");
			}
			// HTML-escaped, e.g. "<b>" is written as "&lt;b&gt;".
			writer.write(StringEscapeUtils.escapeHtml4(text));
		} catch (final IOException ex) {
			throw new JspException(ex);
		}
		setEmptyContent(false);
	}

	final void writeEmptyContent() throws JspException {
		try {
			if (isEmptyContent()) {
				writer.write(">");
			}
		} catch (final IOException ex) {
			throw new JspException(ex);
		}
		setEmptyContent(false);
	}

	final void writeScript(final String text) throws JspException {
		try {
			if (isEmptyContent()) {
				writer.write(">");
			}
			// Escaped for a JavaScript string, e.g. a single quote becomes \'; null writes nothing
			// but still closes a pending ">".
			writer.write(StringEscapeUtils.escapeEcmaScript((text == null) ? "" : text));
		} catch (final IOException ex) {
			throw new JspException(ex);
		}
		setEmptyContent(false);
	}

	final void writeRaw(final Object obj) throws JspException {
		// A null object writes nothing and leaves a pending ">" held back, unlike writeRaw(String)
		// with null.
		if (obj != null) {
			writeRaw(obj.toString());
		}
	}

	final void writeRaw(final String text) throws JspException {
		try {
			if (isEmptyContent()) {
				writer.write(">");
			}
			writer.write((text == null) ? "" : text);
		} catch (final IOException e) {
			throw new JspException(e);
		}
		setEmptyContent(false);
	}

	final void endTag() throws JspException {
		// ArrayDeque.pop throws NoSuchElementException when no tag is open.
		final boolean emptyContent = this.emptyContents.pop();
		final String tagName = this.tagNames.pop();
		try {
			if (emptyContent) {
				writer.write("/>");
			} else {
				writer.write("</" + tagName + ">");
			}
			// Flushed after every end tag, so each finished element reaches the underlying writer.
			writer.flush();
		} catch (final IOException e) {
			throw new JspException(e);
		}
	}

	public final void close() throws IOException {
		// Closing only flushes; the writer itself stays open for its owner.
		this.writer.flush();
	}
}
