package hr.dornetia.pbs;

import hr.dornetia.pbs.standins.Launcher;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A citizen's browser on PBSREG: signs in through the NIAS stand-in as a browser would (redirects followed, the
 * IdP's form filled in, auto-submitted forms posted on) and keeps the session cookie.
 */
public class Nias {

	private static final Pattern FORM = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"");
	private static final Pattern HIDDEN = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">");

	public final Http http = new Http(Launcher.PBSREG_URL);
	/** NameID value, its format and the SessionIndex of the sign-in, joined as NiasUserDetails joins them. */
	public String samlId;

	/** A citizen signed in; the last page is the index. */
	public static Nias signIn(String oib, String ime, String prezime) throws Exception {
		Nias nias = new Nias();
		HttpResponse<String> idpForm = nias.follow(nias.http.get("saml/login"));
		Map<String, String> fields = hidden(idpForm.body());
		fields.put("oib", oib);
		fields.put("ime", ime);
		fields.put("prezime", prezime);
		HttpResponse<String> answer = nias.post(action(idpForm.body()), fields);
		nias.samlId = samlId(hidden(answer.body()).get("SAMLResponse"));
		nias.follow(answer);
		return nias;
	}

	/** GET of a path of PBSREG (or a full URL), then on as a browser goes. */
	public HttpResponse<String> open(String path) throws Exception {
		return follow(http.get(path));
	}

	/** Follows redirects and forms that submit themselves on load. */
	public HttpResponse<String> follow(HttpResponse<String> response) throws Exception {
		while (true) {
			if (response.statusCode() / 100 == 3) {
				response = http.get(response.uri().resolve(response.headers().firstValue("Location").get()).toString());
			} else if (response.body().contains("document.forms[0].submit()")) {
				response = post(action(response.body()), hidden(response.body()));
			} else {
				return response;
			}
		}
	}

	public HttpResponse<String> post(String url, Map<String, String> fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
		}
		return http.send("POST", URI.create(Launcher.PBSREG_URL).resolve(url).toString(), "application/x-www-form-urlencoded",
				BodyPublishers.ofString(form.toString()));
	}

	private static String action(String html) {
		Matcher m = FORM.matcher(html);
		if (!m.find()) throw new AssertionError("no form in " + html);
		return unescape(m.group(1));
	}

	private static Map<String, String> hidden(String html) {
		Map<String, String> fields = new LinkedHashMap<>();
		Matcher m = HIDDEN.matcher(html);
		while (m.find()) {
			fields.put(m.group(1), unescape(m.group(2)));
		}
		return fields;
	}

	private static String unescape(String s) {
		return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	private static String samlId(String samlResponse) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document xml = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Base64.getDecoder().decode(samlResponse)));
		String saml = "urn:oasis:names:tc:SAML:2.0:assertion";
		Element nameId = (Element) xml.getElementsByTagNameNS(saml, "NameID").item(0);
		Element authn = (Element) xml.getElementsByTagNameNS(saml, "AuthnStatement").item(0);
		return nameId.getTextContent() + nameId.getAttribute("Format") + authn.getAttribute("SessionIndex");
	}
}
