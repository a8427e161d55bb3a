/*
 * Runs before resource matching and only touches the HTTP session and the Spring security context,
 * leaving the request itself unchanged.
 */
package hr.dornetia.pbs.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.core.Context;

import org.springframework.security.core.context.SecurityContextHolder;

@PreMatching
public class AuthorizationRequestFilter implements ContainerRequestFilter {
	@Context
	HttpServletRequest webRequest;

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		// Creates an HTTP session if the request has none yet.
		webRequest.getSession();
		SecurityContextHolder.getContext();
	}
}
