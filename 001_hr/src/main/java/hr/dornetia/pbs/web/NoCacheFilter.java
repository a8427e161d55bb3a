/*
 * Adds headers to each outgoing JAX-RS response so that browsers and proxies do not store it.
 */
package hr.dornetia.pbs.web;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Označava sve REST odgovore kao one koji se ne smiju spremati u cache.
 */
public class NoCacheFilter implements ContainerResponseFilter {

	@Override
	public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext)
			throws IOException {
		MultivaluedMap<String, Object> headers = responseContext.getHeaders();
		headers.putSingle("Cache-Control", "no-cache, no-store, must-revalidate");
		headers.putSingle("Pragma", "no-cache");
		headers.putSingle("Expires", "0");
	}
}
