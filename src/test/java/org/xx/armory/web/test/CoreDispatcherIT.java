package org.xx.armory.web.test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;
import org.junit.Test;

/**
 * Runs against the example web application, which the build starts in Jetty on port 8080 under
 * the context path /example.
 */
public final class CoreDispatcherIT {
    private static HttpURLConnection get(String path) throws IOException {
        HttpURLConnection conn =
                (HttpURLConnection) new URL("http://localhost:8080/example" + path).openConnection();
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    @Test
    public void testPage() throws IOException {
        HttpURLConnection conn = get("/docs/index.html");

        Assert.assertEquals(200, conn.getResponseCode());
        String page = IOUtils.toString(conn.getInputStream(), StandardCharsets.UTF_8);

        // Each URL is relative to the page, which is one folder down.
        Assert.assertTrue(page, page.contains(
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"../themes/default/css/site.css\"/>\n"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"../themes/default/css/layout.css\"/>"));
        Assert.assertTrue(page, page.contains(
                "<script type=\"text/javascript\" src=\"../themes/default/js/sys.js\"></script>"));
        Assert.assertTrue(page, page.contains(
                "Sys.setRootUrl('..');\nSys.setImageUrl('../themes/default/images');"));
        Assert.assertTrue(page, page.contains(
                "<img id=\"logo\" src=\"../themes/default/images/logo.png\" class=\"small\"/>"));
        // The link tag is reused in a loop, and the empty title of the second link is left out.
        Assert.assertTrue(page, page.contains("<li><a href=\"../index.html\" title=\"home\">Home</a></li>"));
        Assert.assertTrue(page, page.contains("<li><a href=\"index.html\">Documents</a></li>"));
    }

    @Test
    public void testRedirect() throws IOException {
        HttpURLConnection conn = get("/docs/");

        Assert.assertEquals(302, conn.getResponseCode());
        Assert.assertTrue(conn.getHeaderField("Location").endsWith("/example/docs/index.html"));
    }

    @Test
    public void testStatic() throws IOException {
        HttpURLConnection conn = get("/themes/default/css/site.css");

        Assert.assertEquals(200, conn.getResponseCode());
        Assert.assertEquals("text/css", conn.getContentType());
        Assert.assertEquals("public,max-age=3600", conn.getHeaderField("Cache-Control"));
        Assert.assertEquals("body { font-family: sans-serif; color: #222; }\n",
                IOUtils.toString(conn.getInputStream(), StandardCharsets.UTF_8));

        // The Last-Modified that was sent answers 304 when it comes back.
        String lastModified = conn.getHeaderField("Last-Modified");
        conn = get("/themes/default/css/site.css");
        conn.setRequestProperty("If-Modified-Since", lastModified);
        Assert.assertEquals(304, conn.getResponseCode());
    }

    @Test
    public void testNotFound() throws IOException {
        Assert.assertEquals(404, get("/themes/default/css/missing.css").getResponseCode());
        // A page's JSP source is not sent as a file.
        Assert.assertEquals(404, get("/docs/index.jsp").getResponseCode());
    }
}
