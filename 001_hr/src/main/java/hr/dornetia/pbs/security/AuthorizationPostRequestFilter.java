/*
 * Runs after a request has been matched to a resource and turns away users who may not use the
 * application, except for requests matched to the WADL resource or VersionResource. The principal
 * in the Spring security context must be a viewer, must have a non-null getPP or getPU value, and
 * must have a non-zero razinaOvlasti. The first rule that fails invalidates the HTTP session and
 * raises AuthException with that rule's message.
 */
package hr.dornetia.pbs.security;

import hr.dornetia.pbs.rest.resource.exception.AuthException;
import hr.dornetia.pbs.rest.resource.exception.GenericException;
import hr.dornetia.pbs.rest.resource.views.VersionResource;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.wadl.internal.WadlResource;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@Provider
public class AuthorizationPostRequestFilter implements ContainerRequestFilter {
	@Context
	HttpServletRequest webRequest;

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		UserDetailsEx ud;
		// getSession creates a session when none exists, so sess is never null.
		HttpSession sess = webRequest.getSession();

		// dinamicki generirane WADL putanje preskoci
		List<Object> res = requestContext.getUriInfo().getMatchedResources();
		if( !res.isEmpty() ){
			// Only the first matched resource is compared, by its exact class.
			if( res.get(0).getClass().equals(WadlResource.class) ){
				return;
			}

			// putanja za provjeru verzije preskoci
			if( res.get(0).getClass().equals(VersionResource.class) ){
				return;
			}
		}

		SecurityContext sc = SecurityContextHolder.getContext();
		String authError = null;

		try{
			// If there is no authentication, or the principal is of another type, this line
			// throws; the error becomes a GenericException and the session is not invalidated.
			ud = (UserDetailsEx)sc.getAuthentication().getPrincipal();
			
			if( !ud.getUser().isViewer()){
				authError = "Nedozvoljeni pristup";
			}
			else if( null == ud.getUser().getPP() && null == ud.getUser().getPU() ){
				authError = "Korisnik ne pripada nijednoj organizacijskoj jedinici";
			}
			else if( null == ud.getUser().getRazinaOvlasti() || 0 == ud.getUser().getRazinaOvlasti().intValue() ){
				authError = "Korisnik nema ovlasti za rad sa PBS aplikacijom";
			}
		}
		catch( Exception e ){
			throw new GenericException("Neuspjela provjera pristupa: " + e.getMessage());
		}

		// ako je doslo do greske prilikom OA, ponisti sesiju i reklamiraj pogresku
		if( null != authError ){
			sess.invalidate();

			throw new AuthException(authError);
		}
	}
}
