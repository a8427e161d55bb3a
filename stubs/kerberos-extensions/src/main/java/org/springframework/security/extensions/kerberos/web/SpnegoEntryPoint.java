/*
 * Stand-in for the class of the same name in the spring-security-kerberos "extensions" library, which no
 * registry serves: only the members PBS calls.
 */
package org.springframework.security.extensions.kerberos.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * Starts SPNEGO: answers 401 with "WWW-Authenticate: Negotiate", and forwards to forwardUrl when one is
 * set, so that a browser without Kerberos gets a page.
 */
public class SpnegoEntryPoint implements AuthenticationEntryPoint {

	private final String forwardUrl;

	public SpnegoEntryPoint(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException ex)
			throws IOException, ServletException {
		response.addHeader("WWW-Authenticate", "Negotiate");
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		if (forwardUrl != null && !forwardUrl.isEmpty()) {
			request.getRequestDispatcher(forwardUrl).forward(request, response);
		}
	}
}
