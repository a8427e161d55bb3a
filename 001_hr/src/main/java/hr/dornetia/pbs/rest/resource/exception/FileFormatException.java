/*
 * Wraps a 400 Bad Request response holding a ReturnCode with FILE_FORMAT_ERROR and the given
 * message, typed as UTF-8 JSON; throwing it from a JAX-RS method ends the request with exactly
 * that response.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class FileFormatException extends WebApplicationException {

    public FileFormatException(String err) {
        super(Response.status(Response.Status.BAD_REQUEST)
                .entity(new ReturnCode(ErrorCode.FILE_FORMAT_ERROR, err))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build());
    }
}
