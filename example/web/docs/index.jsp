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
<p><a:a href="/index.html" title="home">Home</a:a></p>
</body>
</html>
