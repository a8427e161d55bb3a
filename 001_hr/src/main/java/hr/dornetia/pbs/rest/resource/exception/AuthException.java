/*
 * Builds a 401 Unauthorized response whose UTF-8 JSON body is a ReturnCode with AUTH_ERROR and the
 * caller's message; as a WebApplicationException, throwing it from a resource makes JAX-RS send
 * exactly that response.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class AuthException extends WebApplicationException {

    public AuthException(String message) {
        super(Response.status(Response.Status.UNAUTHORIZED)
                .entity(new ReturnCode(ErrorCode.AUTH_ERROR, message))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build());
    }
}
