/*
 * Jersey request filter with the same WADL and VersionResource checks as the SAML filter, but it
 * rejects nothing. Both the early returns and the fall-through end the method without an
 * exception, so every request reaches its resource method.
 */
package hr.dornetia.pbs.security;

import hr.dornetia.pbs.rest.resource.views.VersionResource;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.wadl.internal.WadlResource;

/**
 * Filter za REST metode koji ne provjerava autorizaciju; pozive
 * WadlResource i VersionResource odmah propušta.
 */
@Provider
public class AuthorizationRequestFilter_Basic implements ContainerRequestFilter {

    @Context HttpServletRequest webRequest;

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        //dozvola za pozive WadlResource i VersionResource
        List<Object> res = requestContext.getUriInfo().getMatchedResources();
        // Matched resources are compared by exact class, so a subclass of either resource does not
        // take the early return.
        if (!res.isEmpty()) {
            if (res.get(0).getClass().equals(WadlResource.class)) {
                return;
            }
            if (res.get(0).getClass().equals(VersionResource.class)) {
                return;
            }
        }
    }
}
