<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>PBS</title></head>
<body>
<h1>PBS</h1>
<p>REST: <a href="restapi/Version">restapi/</a></p>
</body>
</html>
