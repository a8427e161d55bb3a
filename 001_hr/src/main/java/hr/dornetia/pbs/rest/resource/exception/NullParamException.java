/*
 * Takes no arguments and always yields a 400 Bad Request whose UTF-8 JSON body is a ReturnCode
 * with NULL_JSON_ERROR and a fixed message saying the argument may not be null; thrown from a
 * resource, JAX-RS sends this response as it stands.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class NullParamException extends WebApplicationException {

    public NullParamException() {
        super(
            Response.status(Response.Status.BAD_REQUEST)
                    .entity(
                            new ReturnCode(
                                    ErrorCode.NULL_JSON_ERROR,
                                    "Argument ne može biti null" ))
                    .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                    .build());
    }
}
