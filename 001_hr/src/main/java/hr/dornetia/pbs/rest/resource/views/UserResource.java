/*
 * Returns the User of the currently logged-in caller as JSON, taken straight from the Spring
 * Security context with no database access.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@Path("User")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class UserResource {

    /**
     * REST method GET: User/
     *
     * @return User entity data
     */
    @GET
    public User getIt() {
        // get the logged-in user from the security context
        SecurityContext context = SecurityContextHolder.getContext();
        // The cast expects the authentication's principal to be a UserDetailsEx; any other
        // principal type throws ClassCastException.
        Object principal = context.getAuthentication().getPrincipal();
        return ((UserDetailsEx) principal).getUser();
    }

}
