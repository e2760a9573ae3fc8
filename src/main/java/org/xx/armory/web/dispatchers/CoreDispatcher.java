/*
 * Servlet filter that answers every request itself and never passes it down the filter chain. At
 * startup, init copies the filter's init parameters into servlet context attributes and configures
 * Log4J from a properties file under WEB-INF. For each request, doFilter builds the path from the
 * servlet path and path info, then looks it up under the "/web" folder. Paths ending in a slash
 * are redirected, and .htm or .html paths are forwarded to the JSP of the same name. Other
 * resources are sent with caching headers, a 304 when If-Modified-Since is not older, or a 404
 * when absent.
 */
package org.xx.armory.web.dispatchers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Objects;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;
import org.xx.armory.web.MIMETypes;

/**
 * Dispatcher for the entire application. It will handle Log4J configuration, log tracing and
 * URI path matching.
 *
 */
public class CoreDispatcher implements Filter {
    /**
     * Request attribute holding the path as requested, before the "/web" prefix is added; it is
     * set only for HTML requests, ahead of the JSP forward.
     */
    public static final String ORIGINAL_PATH_KEY = "__original_path__";
    /**
     * Folder prefix joined in front of each request path, so static files and JSPs are looked up
     * under "/web" in the web application.
     */
    public static final String WEB_CONTENT_PREFIX = "/web";
    private static final String DEFAULT_RESOURCE_NAME = "index.html";
    private final Log log = LogFactory.getLog(CoreDispatcher.class);

    @Override
    public void init(FilterConfig config) throws ServletException {
        Enumeration<String> parameterNameEnum = config.getInitParameterNames();

        // Each parameter becomes a context attribute whose name is wrapped in double underscores,
        // e.g. parameter "mode" is stored as "__mode__".
        while (parameterNameEnum.hasMoreElements()) {
            String parameterName = parameterNameEnum.nextElement();

            config.getServletContext()
                  .setAttribute("__" + parameterName + "__",
                          config.getInitParameter(parameterName));
        }

        try {
            // The stream is null when the file is absent, hence the null check before closing. An
            // IOException from closing is only printed, so init does not fail over it.
            InputStream stream =
                    config.getServletContext().getResourceAsStream("/WEB-INF/log4j.properties");

            try {
                PropertyConfigurator.configure(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse rsp, FilterChain chain)
            throws ServletException, IOException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) rsp;

        // A blank combined path becomes "/", which the slash check below then redirects to the
        // index page.
        String path = getPathInfo(request);

        if (log.isDebugEnabled()) {
            log.debug("url = \"" + path + "\", host = \"" + request.getRemoteAddr() + "\"");
        }

        // A directory-style path is redirected to its index page in the same context, e.g. "/docs/"
        // to "/docs/index.html".
        if (path.endsWith("/")) {
            writeRedirect(response, request.getContextPath() + path + DEFAULT_RESOURCE_NAME);

            return;
        }

        ServletContext ctx = request.getServletContext();

        String originalPath = path, ext = null;

        path = WEB_CONTENT_PREFIX + originalPath;
        // The extension is taken after the prefix is joined and lower-cased, e.g. "/a/b.HTML"
        // gives path "/web/a/b.HTML" and ext ".html". A path with no extension gives ext ".",
        // which MIMETypes maps to its default type.
        ext = "." + FilenameUtils.getExtension(path).toLowerCase();

        if (".htm".equals(ext) || ".html".equals(ext)) {
            request.setAttribute(ORIGINAL_PATH_KEY, originalPath);
            writeHtml(request, response, path);
        } else {
            // A JSP is reached only through its .html path, so its source is never sent.
            URL url = ".jsp".equals(ext) ? null : ctx.getResource(path);

            if (url != null) {
                URLConnection urlConnection = url.openConnection();
                long lastModified = urlConnection.getLastModified();
                // Reading the modification time opened the resource, so it is closed here.
                urlConnection.getInputStream().close();

                // getDateHeader returns -1 when the header is absent, so a resource with a known
                // modification time is sent in full. HTTP dates carry whole seconds, so the
                // milliseconds are dropped before comparing.
                if (lastModified / 1000 * 1000 > request.getDateHeader("if-modified-since")) {
                    writeStatic(response, url, ext);
                } else {
                    writeNotModified(response);
                }
            } else {
                log.warn("cannot find resource: " + path);
                writeNotFound(response);
            }
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Concatenates servlet path and path info, e.g. servlet path "/docs" plus path info "/a.css"
     * gives "/docs/a.css"; a null path info leaves the servlet path alone.
     */
    private String getPathInfo(HttpServletRequest request) {
        Objects.requireNonNull(request, "request cannot be null");

        String ret = request.getPathInfo();

        if (ret == null) {
            ret = request.getServletPath();
        } else {
            ret = request.getServletPath() + ret;
        }

        return StringUtils.isBlank(ret) ? "/" : ret.trim();
    }

    /**
     * Opens a fresh connection to the resource, separate from the one doFilter used for the date
     * check. It then sets the status, the date, a one-hour public cache lifetime, the
     * last-modified date if known, the type by extension and the length, and copies the body.
     */
    private void writeStatic(HttpServletResponse response, URL url, String ext)
            throws IOException {
        Objects.requireNonNull(response, "response cannot be null");
        Objects.requireNonNull(url, "url cannot be null");

        response.setStatus(HttpServletResponse.SC_OK);
        response.addDateHeader("date", new Date().getTime());
        response.addHeader("cache-control", "public,max-age=3600");

        URLConnection urlConnection = url.openConnection();

        // A zero or negative modification time means it is unknown, so no last-modified header is
        // sent.
        if (urlConnection.getLastModified() > 0L) {
            response.addDateHeader("last-modified", urlConnection.getLastModified());
        }

        response.setContentType(MIMETypes.getContentType(ext));
        response.setContentLength(urlConnection.getContentLength());

        // The stream that the header queries above opened, so it is closed below.
        InputStream urlStream = urlConnection.getInputStream();

        try {
            IOUtils.copy(urlStream, response.getOutputStream());
        } finally {
            if (urlStream != null) {
                urlStream.close();
            }
        }
    }

    /**
     * Maps the HTML path to its JSP by swapping the extension, e.g. "/web/a/b.html" to
     * "/web/a/b.jsp". last-modified is set to the current time, so each rendering is stamped as
     * new. The headers are set before the forward.
     */
    private void writeHtml(HttpServletRequest request, HttpServletResponse response, String path)
            throws IOException, ServletException {
        Objects.requireNonNull(request, "request cannot be null");
        Objects.requireNonNull(response, "response cannot be null");

        response.setStatus(HttpServletResponse.SC_OK);
        response.addHeader("cache-control", "public,max-age=3600");
        response.addDateHeader("last-modified", new Date().getTime());

        String jsp = FilenameUtils.removeExtension(path) + ".jsp";
        log.debug("[" + path + "] -> " + jsp);

        request.getRequestDispatcher(jsp).forward(request, response);
    }

    /**
     * The path arrives already prefixed with the context path from doFilter, so the browser is
     * sent to a location inside this application.
     */
    private void writeRedirect(HttpServletResponse response, String path) throws IOException {
        Objects.requireNonNull(response, "response cannot be null");
        Objects.requireNonNull(path, "path cannot be null");

        response.sendRedirect(path);
    }

    private void writeNotModified(HttpServletResponse response) throws IOException {
        Objects.requireNonNull(response, "response cannot be null");

        // The 304 status is set, not sent through sendError, so no error page is written.
        response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
    }

    private void writeNotFound(HttpServletResponse response) throws IOException {
        Objects.requireNonNull(response, "response cannot be null");

        // sendError lets the container apply its own 404 handling, unlike the plain status set for
        // 304.
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
}
