/*
 * Turns a raw List into a 400 Bad Request whose UTF-8 JSON body is a ReturnCode with VALUE_ERROR
 * and that list, using the ReturnCode constructor that takes a List rather than a message string.
 */
package hr.dornetia.pbs.rest.resource.exception;

import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class ParamException extends WebApplicationException {

    public ParamException(List list) {
        super(Response.status(Response.Status.BAD_REQUEST)
                .entity(new ReturnCode(ErrorCode.VALUE_ERROR, list))
                .type(MediaType.APPLICATION_JSON+";charset=UTF-8")
                .build());
    }
}
