<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>PBSREG</title></head>
<body>
<p><a href="${navBarUrl}">Navigacija</a></p>
<h1>PBSREG</h1>
<div ${empty user.oib ? 'hidden' : ''}>
<p>Korisnik: ${user.ime} ${user.prezime} (OIB ${user.oib})</p>
<p><a href="${logoutUrl}">Odjava</a></p>
</div>
<div ${empty user.oib ? '' : 'hidden'}>
<p><a href="${loginUrl}">Prijava (NIAS)</a></p>
<form method="post" action="login">
<p>Testni korisnik <input name="username"> lozinka <input type="password" name="password"> <input type="submit" value="Prijava"></p>
</form>
</div>
<p>REST: <a href="restapi/Version">restapi/</a></p>
</body>
</html>
