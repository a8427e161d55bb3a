/*
 * Registered as a JAX-RS @Provider, this mapper turns any NullPointerException escaping a resource
 * method into a 500 response with a GENERIC_ERROR ReturnCode and the fixed text "Null Pointer
 * Exception" as UTF-8 JSON.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class NullPointerExceptionEx implements ExceptionMapper<NullPointerException> {
    @Override
    public Response toResponse(NullPointerException ex) {
        // The exception argument is not read, so its message and stack trace never go into this
        // response.
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(new ReturnCode(ErrorCode.GENERIC_ERROR, "Null Pointer Exception"))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build();
    }
}
