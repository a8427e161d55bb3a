/*
 * Prebuilds a 400 Bad Request response whose UTF-8 JSON body is a ReturnCode tagged
 * FILE_UPLOAD_ERROR with the given text; JAX-RS returns it unchanged when the exception escapes a
 * resource method.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class FileUploadException extends WebApplicationException {

    public FileUploadException(String err) {
        super(Response.status(Response.Status.BAD_REQUEST)
                .entity(new ReturnCode(ErrorCode.FILE_UPLOAD_ERROR, err))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build());
    }
}
