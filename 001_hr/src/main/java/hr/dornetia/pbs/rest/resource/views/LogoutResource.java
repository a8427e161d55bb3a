/*
 * Logs the caller out by invalidating the HTTP session, which getSession creates first if none
 * exists, and answers with an OK return code that carries no message.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

@Path("Logout")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class LogoutResource {
    @Context
    HttpServletRequest webRequest;
    
    @GET
    public ReturnCode getIt() 
    {
        final HttpSession sess = webRequest.getSession();
        sess.invalidate();
        return new ReturnCode(ErrorCode.OK, null);
    }
}
