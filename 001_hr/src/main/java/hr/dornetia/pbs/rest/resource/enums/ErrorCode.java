/*
 * Names the result codes that the exception classes place in each ReturnCode error body.
 */
package hr.dornetia.pbs.rest.resource.enums;

public enum ErrorCode {

    OK,
    DB_ERROR,
    AUTH_ERROR,
    JSON_ERROR,
    NULL_JSON_ERROR,
    VALUE_ERROR,
    FILE_UPLOAD_ERROR,
    FILE_FORMAT_ERROR,
    GENERIC_ERROR,
    ROLE_ERROR,
    WARNING
}
