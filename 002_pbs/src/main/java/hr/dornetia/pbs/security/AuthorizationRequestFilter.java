/*
 * Jersey request filter that runs before the REST resource methods and lets a request through only
 * if it carries SAML authentication. WADL and VersionResource calls pass without a check.
 * Otherwise the Authentication comes from the thread's SecurityContext or, failing that, from the
 * HTTP session attribute SPRING_SECURITY_CONTEXT, which is then installed on the current thread. A
 * missing context, authentication or credential ends in AuthException.
 */
package hr.dornetia.pbs.security;

import hr.dornetia.pbs.rest.resource.exception.AuthException;
import hr.dornetia.pbs.rest.resource.views.VersionResource;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.wadl.internal.WadlResource;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.saml.SAMLCredential;

/**
 * Filter koji proziva sve REST metode i provjerava autorizaciju.
 */
@Provider
public class AuthorizationRequestFilter implements ContainerRequestFilter {

    /**
     * JAX-RS injects the current servlet request here for each call to filter.
     */
    @Context HttpServletRequest webRequest;

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {

        //get context
        SecurityContext context = SecurityContextHolder.getContext();
        //get Authentication (SAML/BASIC)
        Authentication auth = context.getAuthentication();

        //dozvola za pozive WadlResource i VersionResource
        List<Object> res = requestContext.getUriInfo().getMatchedResources();
        // Only the first matched resource is checked, which is the resource instance handling this
        // request.
        if (!res.isEmpty()) {
            if (res.get(0).getClass().equals(WadlResource.class)) {
                return;
            }
            if (res.get(0).getClass().equals(VersionResource.class)) {
                return;
            }
        }

        // Any null along the lookup chain, such as no context stored in the session or no
        // authentication in it, raises a NullPointerException that the catch below turns into the
        // same AuthException.
        try {
            //ako thread nema autentifikaciju, uzmi je iz sessiona
            if(auth == null) {

                //session holder
                context = (SecurityContext) webRequest.getSession().getAttribute("SPRING_SECURITY_CONTEXT");
                //dohvati autentifikaciju
                auth = context.getAuthentication();
                //context holder za trenutan thread
                SecurityContextHolder.setContext(context);

            }

            //dohvati podatke o korisniku
            SAMLCredential credential = (SAMLCredential)auth.getCredentials();
            // An Authentication object without a credential still counts as an expired session.
            if (credential == null) {
                throw new AuthException("Sjednica više nije aktivna, morate se ponovo prijaviti");
            }

        } catch (NullPointerException e) {
            throw new AuthException("Sjednica više nije aktivna, morate se ponovo prijaviti");
        }
    }
}
