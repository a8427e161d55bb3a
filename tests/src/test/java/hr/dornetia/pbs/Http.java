package hr.dornetia.pbs;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublisher;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * A client of a started war, as a browser or a program of the users would be: one cookie jar, and an
 * Authorization header when signed in with Basic (or Negotiate) credentials.
 */
public class Http {

	private final String base;
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NEVER).build();
	private String authorization;

	public Http(String base) {
		this.base = base;
	}

	/** A police officer of the LDAP stand-in on PBS, signed in with Basic (password = user name + "123"). */
	public static Http officer(String user) {
		return new Http(hr.dornetia.pbs.standins.Launcher.PBS_URL).basic(user, user + "123");
	}

	public Http basic(String user, String password) {
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Further requests send no Authorization header: only the session cookie speaks for the user. */
	public Http cookieOnly() {
		authorization = null;
		return this;
	}

	public Http negotiate(String token) {
		authorization = "Negotiate " + token;
		return this;
	}

	public HttpResponse<String> get(String path) throws Exception {
		return send("GET", path, null, BodyPublishers.noBody());
	}

	public HttpResponse<String> delete(String path) throws Exception {
		return send("DELETE", path, null, BodyPublishers.noBody());
	}

	public HttpResponse<String> json(String method, String path, String json) throws Exception {
		return send(method, path, "application/json", BodyPublishers.ofString(json, StandardCharsets.UTF_8));
	}

	/** A multipart/form-data body: parts given as name, file name (null for a plain field), content. */
	public HttpResponse<String> multipart(String method, String path, Object... parts) throws Exception {
		String boundary = UUID.randomUUID().toString();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i += 3) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\""
					+ (parts[i + 1] != null ? "; filename=\"" + parts[i + 1] + "\"\r\nContent-Type: application/octet-stream"
							: "\r\nContent-Type: application/json")
					+ "\r\n\r\n";
			body.write(head.getBytes(StandardCharsets.UTF_8));
			Object content = parts[i + 2];
			body.write(content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send(method, path, "multipart/form-data; boundary=" + boundary, BodyPublishers.ofByteArray(body.toByteArray()));
	}

	public HttpResponse<String> send(String method, String path, String contentType, BodyPublisher body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(path.startsWith("http") ? path : base + path))
				.method(method, body);
		if (contentType != null) request.header("Content-Type", contentType);
		if (authorization != null) request.header("Authorization", authorization);
		return client.send(request.build(), BodyHandlers.ofString(StandardCharsets.UTF_8));
	}
}
