/*
 * Prebuilds a 500 Internal Server Error response carrying a GENERIC_ERROR ReturnCode and the given
 * text as UTF-8 JSON; when it is thrown from a resource method, JAX-RS answers with exactly this
 * response.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class GenericException extends WebApplicationException {

    public GenericException(String err) {
        super(Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(new ReturnCode(ErrorCode.GENERIC_ERROR, err))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build());
    }
}
