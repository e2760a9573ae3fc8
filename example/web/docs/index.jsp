<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="a" uri="urn:org.xx.armory.web" %>
<!DOCTYPE html>
<html>
<head>
<title>Documents</title>
<a:css/>
<a:script/>
</head>
<body>
<h1><a:img id="logo" src="logo.png" cssClass="small"/> Documents</h1>
<ul>
<% for (String[] link : new String[][] {{"/index.html", "home", "Home"}, {"/docs/index.html", "", "Documents"}}) { %>
<li><a:a href="<%= link[0] %>" title="<%= link[1] %>"><%= link[2] %></a:a></li>
<% } %>
</ul>
</body>
</html>
