<%@ page contentType="text/html; charset=UTF-8"
         import="com.ralnoro.fsd.shared.web.util.HTMLUtil, com.ralnoro.fsd.shared.web.util.LayoutDirection" %>
<%@ taglib prefix="fsd" uri="urn:com.ralnoro.fsd.shared.web" %>
<!DOCTYPE html>
<html dir="<%= LayoutDirection.getLayoutDirection().getDir() %>">
<head>
<title>fsd-shared-web example</title>
<fsd:include js="/js/example.js" css="/css/example.css" property="example.greeting"/>
</head>
<body>
<p id="greeting"></p>
<form action="api/json">
<% HTMLUtil.writeHiddenField("from", "index.jsp", out); %>
<button>Send as JSON</button>
</form>
<script>document.getElementById('greeting').textContent = AppProperties['example.greeting'];</script>
</body>
</html>
