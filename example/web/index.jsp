<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="a" uri="urn:org.xx.armory.web" %>
<!DOCTYPE html>
<html>
<head>
<title>armory-web example</title>
<a:css/>
<a:script/>
</head>
<body>
<h1><a:img src="logo.png" title="logo"/> armory-web example</h1>
<p><a:a href="/docs/index.html">Documents</a:a></p>
</body>
</html>
