<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>PBS - greška</title></head>
<body>
<h1>PBS</h1>
<p>Došlo je do greške.</p>
</body>
</html>
