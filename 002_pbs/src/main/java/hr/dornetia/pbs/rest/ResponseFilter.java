/*
 * Jersey response filter that App registers; its filter method has an empty body, so every
 * response passes through unchanged.
 */
package hr.dornetia.pbs.rest;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class ResponseFilter implements ContainerResponseFilter {

	@Override
	public void filter(ContainerRequestContext request, ContainerResponseContext response)
			throws IOException {
	}
	
	
}
