/*
 * Prebuilds a 403 Forbidden response with a ROLE_ERROR ReturnCode and the given message as UTF-8
 * JSON; it is kept apart from the 401 that goes with AUTH_ERROR.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class RoleException extends WebApplicationException {

    public RoleException(String message) {
        super(Response.status(Response.Status.FORBIDDEN)
                .entity(new ReturnCode(ErrorCode.ROLE_ERROR, message))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build());
    }
}
