<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>PBSREG - ${title}</title></head>
<body>
<p><a href="${navBarUrl}">Navigacija</a></p>
<h1>PBSREG${verzija}</h1>
<h2>${title}</h2>
<p>${message}</p>
<p><a href="${loginUrl}">Prijava</a> | <a href="${logoutUrl}">Odjava</a></p>
</body>
</html>
