/*
 * Stand-in for the NIAS SAML 2 identity provider that PBSREG (002_pbs) signs citizens in with: a small IdP built on
 * OpenSAML 2 on localhost:8082. It takes the SP's AuthnRequest (HTTP-Redirect), lets the tester enter a citizen
 * (oib, ime, prezime) and answers with a signed Response (HTTP-POST) carrying the attributes oib, ime, prezime, tid,
 * nav_token, messageId and an AuthnStatement with a SessionIndex; it answers a LogoutRequest with a LogoutResponse.
 * At start it makes its own signing key and the SP's key (keytool, in the work folder) and serves its metadata at
 * http://localhost:8082/idp/metadata.
 */
package hr.dornetia.pbs.standins;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.xml.namespace.QName;

import org.joda.time.DateTime;
import org.opensaml.DefaultBootstrap;
import org.opensaml.common.SignableSAMLObject;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.AttributeValue;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnContext;
import org.opensaml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.AuthnStatement;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.RequestAbstractType;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.Status;
import org.opensaml.saml2.core.StatusResponseType;
import org.opensaml.saml2.core.StatusCode;
import org.opensaml.saml2.core.Subject;
import org.opensaml.saml2.core.SubjectConfirmation;
import org.opensaml.saml2.core.SubjectConfirmationData;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.parse.BasicParserPool;
import org.opensaml.xml.schema.XSString;
import org.opensaml.xml.security.SecurityHelper;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.opensaml.xml.signature.Signature;
import org.opensaml.xml.signature.SignatureConstants;
import org.opensaml.xml.signature.Signer;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs a SAML 2 identity provider on the JDK HTTP server. start bootstraps OpenSAML, creates or
 * reuses two JKS key stores in the work folder, and loads the IdP key into the shared credential
 * that sign() uses. It then registers handlers for metadata, sign-on and logout, so start must run
 * before any request arrives. Sign-on first answers the redirect-bound AuthnRequest with a form
 * for oib, ime and prezime. When that form is posted back, it builds an assertion, signs both the
 * assertion and the Response, and posts them through an auto-submitting form.
 */
public class IdentityProvider {

	public static final String ENTITY_ID = "http://localhost:8082/idp";
	public static final String SSO_URL = ENTITY_ID + "/sso";
	public static final String SLO_URL = ENTITY_ID + "/slo";

	private static HttpServer server;
	private static BasicX509Credential credential;
	private static BasicParserPool parserPool;

	public static synchronized void start(File workDir) throws Exception {
		if (server != null) return;
		DefaultBootstrap.bootstrap();
		parserPool = new BasicParserPool();
		parserPool.setNamespaceAware(true);
		// the SP's key (read by PBSREG's security.xml) and the IdP's own
		makeKeyStore(new File(workDir, "pbsreg-sp.jks"), "pbsreg", "CN=PBSREG");
		File idpKeys = makeKeyStore(new File(workDir, "idp.jks"), "idp", "CN=NIAS stand-in");
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(idpKeys)) {
			keyStore.load(in, "idpidp".toCharArray());
		}
		credential = new BasicX509Credential();
		credential.setEntityCertificate((X509Certificate) keyStore.getCertificate("idp"));
		credential.setPrivateKey((PrivateKey) keyStore.getKey("idp", "idpidp".toCharArray()));

		server = HttpServer.create(new InetSocketAddress("localhost", 8082), 0);
		server.createContext("/idp/metadata", exchange -> answer(exchange, 200, "application/samlmetadata+xml", metadata()));
		server.createContext("/idp/sso", IdentityProvider::singleSignOn);
		server.createContext("/idp/slo", IdentityProvider::singleLogout);
		server.start();
	}

	/** Writes a JKS with one RSA key under alias (store and key password: alias twice), unless it is there. */
	private static File makeKeyStore(File file, String alias, String dname) throws Exception {
		if (file.isFile()) return file;
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(), "-storetype", "JKS",
				"-storepass", alias + alias, "-keypass", alias + alias, "-alias", alias, "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "3650", "-dname", dname).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (p.waitFor() != 0) throw new IOException("keytool failed for " + file);
		return file;
	}

	private static String metadata() {
		try {
			String cert = Base64.getEncoder().encodeToString(credential.getEntityCertificate().getEncoded());
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" entityID=\"" + ENTITY_ID + "\">\n"
					+ " <md:IDPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">\n"
					+ "  <md:KeyDescriptor use=\"signing\"><ds:KeyInfo><ds:X509Data><ds:X509Certificate>" + cert
					+ "</ds:X509Certificate></ds:X509Data></ds:KeyInfo></md:KeyDescriptor>\n"
					+ "  <md:SingleLogoutService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect\" Location=\"" + SLO_URL + "\"/>\n"
					+ "  <md:NameIDFormat>urn:oasis:names:tc:SAML:2.0:nameid-format:transient</md:NameIDFormat>\n"
					+ "  <md:SingleSignOnService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect\" Location=\"" + SSO_URL + "\"/>\n"
					+ " </md:IDPSSODescriptor>\n"
					+ "</md:EntityDescriptor>\n";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** GET: the AuthnRequest (HTTP-Redirect) -> the citizen form; POST of that form -> the signed Response to the SP. */
	private static void singleSignOn(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = params(exchange);
			AuthnRequest request = (AuthnRequest) decode(params.get("SAMLRequest"));
			// Whatever values the form posts are taken as the citizen, with no authentication of
			// that person, unlike an identity provider that checks credentials.
			if (!params.containsKey("oib")) {
				answer(exchange, 200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>NIAS (stand-in)</title></head><body>"
						+ "<h1>NIAS (stand-in)</h1><p>Prijava u " + esc(request.getIssuer().getValue()) + "</p>"
						+ "<form method=\"post\" action=\"" + SSO_URL + "\">"
						+ hidden("SAMLRequest", params.get("SAMLRequest")) + hidden("RelayState", params.get("RelayState"))
						+ "<p>OIB <input name=\"oib\" value=\"11111111111\"></p>"
						+ "<p>Ime <input name=\"ime\" value=\"Ivo\"></p>"
						+ "<p>Prezime <input name=\"prezime\" value=\"Ivić\"></p>"
						+ "<p><input type=\"submit\" value=\"Prijava\"></p></form></body></html>");
				return;
			}
			// The ACS URL is used exactly as the AuthnRequest sends it. It is not checked against
			// the SP's metadata, and the request's signature is not verified.
			String acs = request.getAssertionConsumerServiceURL();
			Response response = response(request, acs, params);
			postForm(exchange, acs, "SAMLResponse", response, params.get("RelayState"));
		} catch (Exception e) {
			e.printStackTrace();
			answer(exchange, 400, "text/plain;charset=UTF-8", "NIAS stand-in: " + e);
		}
	}

	/** The LogoutRequest (HTTP-Redirect) -> a signed LogoutResponse posted to the SP's SingleLogout endpoint. */
	private static void singleLogout(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = params(exchange);
			LogoutRequest request = (LogoutRequest) decode(params.get("SAMLRequest"));
			// the SP's entity id is its base URL (saml.properties of PBSREG)
			String destination = request.getIssuer().getValue() + "/saml/SingleLogout";
			LogoutResponse response = build(LogoutResponse.DEFAULT_ELEMENT_NAME);
			fill(response, request, destination);
			postForm(exchange, destination, "SAMLResponse", response, params.get("RelayState"));
		} catch (Exception e) {
			e.printStackTrace();
			answer(exchange, 400, "text/plain;charset=UTF-8", "NIAS stand-in: " + e);
		}
	}

	private static Response response(AuthnRequest request, String acs, Map<String, String> citizen) throws Exception {
		DateTime now = new DateTime();
		String sp = request.getIssuer().getValue();

		Assertion assertion = build(Assertion.DEFAULT_ELEMENT_NAME);
		assertion.setID("_" + UUID.randomUUID());
		assertion.setIssueInstant(now);
		assertion.setIssuer(issuer());

		NameID nameId = build(NameID.DEFAULT_ELEMENT_NAME);
		nameId.setFormat(NameID.TRANSIENT);
		nameId.setValue("_" + UUID.randomUUID());
		SubjectConfirmationData data = build(SubjectConfirmationData.DEFAULT_ELEMENT_NAME);
		data.setInResponseTo(request.getID());
		data.setRecipient(acs);
		data.setNotOnOrAfter(now.plusMinutes(5));
		SubjectConfirmation confirmation = build(SubjectConfirmation.DEFAULT_ELEMENT_NAME);
		confirmation.setMethod(SubjectConfirmation.METHOD_BEARER);
		confirmation.setSubjectConfirmationData(data);
		Subject subject = build(Subject.DEFAULT_ELEMENT_NAME);
		subject.setNameID(nameId);
		subject.getSubjectConfirmations().add(confirmation);
		assertion.setSubject(subject);

		Audience audience = build(Audience.DEFAULT_ELEMENT_NAME);
		audience.setAudienceURI(sp);
		AudienceRestriction restriction = build(AudienceRestriction.DEFAULT_ELEMENT_NAME);
		restriction.getAudiences().add(audience);
		Conditions conditions = build(Conditions.DEFAULT_ELEMENT_NAME);
		conditions.setNotBefore(now.minusMinutes(1));
		conditions.setNotOnOrAfter(now.plusMinutes(5));
		conditions.getAudienceRestrictions().add(restriction);
		assertion.setConditions(conditions);

		AuthnContextClassRef classRef = build(AuthnContextClassRef.DEFAULT_ELEMENT_NAME);
		classRef.setAuthnContextClassRef(AuthnContext.PPT_AUTHN_CTX);
		AuthnContext context = build(AuthnContext.DEFAULT_ELEMENT_NAME);
		context.setAuthnContextClassRef(classRef);
		AuthnStatement authn = build(AuthnStatement.DEFAULT_ELEMENT_NAME);
		authn.setAuthnInstant(now);
		authn.setSessionIndex("_" + UUID.randomUUID());
		authn.setAuthnContext(context);
		assertion.getAuthnStatements().add(authn);

		AttributeStatement attributes = build(AttributeStatement.DEFAULT_ELEMENT_NAME);
		attributes.getAttributes().add(attribute("oib", citizen.get("oib")));
		attributes.getAttributes().add(attribute("ime", citizen.get("ime")));
		attributes.getAttributes().add(attribute("prezime", citizen.get("prezime")));
		// tid, nav_token and messageId are fresh random UUIDs in each Response, not values tied to
		// the citizen.
		attributes.getAttributes().add(attribute("tid", UUID.randomUUID().toString()));
		attributes.getAttributes().add(attribute("nav_token", UUID.randomUUID().toString()));
		attributes.getAttributes().add(attribute("messageId", UUID.randomUUID().toString()));
		assertion.getAttributeStatements().add(attributes);
		sign(assertion);

		Response response = build(Response.DEFAULT_ELEMENT_NAME);
		response.getAssertions().add(assertion);
		fill(response, request, acs);
		return response;
	}

	/** ID, time, issuer, success status of an answer to request, then its signature. */
	private static void fill(StatusResponseType response, RequestAbstractType request, String destination) throws Exception {
		response.setID("_" + UUID.randomUUID());
		response.setInResponseTo(request.getID());
		response.setIssueInstant(new DateTime());
		response.setDestination(destination);
		response.setIssuer(issuer());
		StatusCode code = build(StatusCode.DEFAULT_ELEMENT_NAME);
		code.setValue(StatusCode.SUCCESS_URI);
		Status status = build(Status.DEFAULT_ELEMENT_NAME);
		status.setStatusCode(code);
		response.setStatus(status);
		sign(response);
	}

	private static Attribute attribute(String name, String value) {
		XSString xsValue = (XSString) Configuration.getBuilderFactory().getBuilder(XSString.TYPE_NAME)
				.buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSString.TYPE_NAME);
		xsValue.setValue(value);
		Attribute attribute = build(Attribute.DEFAULT_ELEMENT_NAME);
		attribute.setName(name);
		attribute.getAttributeValues().add(xsValue);
		return attribute;
	}

	private static Issuer issuer() {
		Issuer issuer = build(Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(ENTITY_ID);
		return issuer;
	}

	/** Enveloped RSA-SHA256 signature with the IdP's certificate in KeyInfo; leaves the object marshalled. */
	private static void sign(SignableSAMLObject object) throws Exception {
		Signature signature = build(Signature.DEFAULT_ELEMENT_NAME);
		signature.setSigningCredential(credential);
		signature.setSignatureAlgorithm(SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA256);
		signature.setCanonicalizationAlgorithm(SignatureConstants.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
		SecurityHelper.prepareSignatureParams(signature, credential, null, null);
		object.setSignature(signature);
		Configuration.getMarshallerFactory().getMarshaller(object).marshall(object);
		Signer.signObject(signature);
	}

	@SuppressWarnings("unchecked")
	private static <T> T build(QName name) {
		return (T) Configuration.getBuilderFactory().getBuilder(name).buildObject(name);
	}

	/** A SAMLRequest of the HTTP-Redirect binding: base64 of the deflated XML. */
	private static XMLObject decode(String samlRequest) throws Exception {
		byte[] deflated = Base64.getMimeDecoder().decode(samlRequest);
		try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(deflated), new Inflater(true))) {
			Element element = parserPool.parse(in).getDocumentElement();
			return Configuration.getUnmarshallerFactory().getUnmarshaller(element).unmarshall(element);
		}
	}

	/** The HTTP-POST binding: a form that the browser submits at once. */
	private static void postForm(HttpExchange exchange, String action, String name, SignableSAMLObject message, String relayState) throws IOException {
		String xml = XMLHelper.nodeToString(message.getDOM());
		String encoded = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
		answer(exchange, 200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><body onload=\"document.forms[0].submit()\">"
				+ "<form method=\"post\" action=\"" + esc(action) + "\">" + hidden(name, encoded) + hidden("RelayState", relayState)
				+ "<noscript><input type=\"submit\" value=\"Nastavi\"></noscript></form></body></html>");
	}

	private static String hidden(String name, String value) {
		return value == null ? "" : "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Query and form (application/x-www-form-urlencoded) parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = part.indexOf('=');
			if (i > 0) {
				params.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
