package hr.dornetia.pbs.rest.resource.enums;

/**
 * Result codes; OK marks success and every other value names a failure category.
 */
public enum ErrorCode {
    OK, DB_ERROR, AUTH_ERROR, JSON_ERROR, NULL_JSON_ERROR, VALUE_ERROR, FILE_UPLOAD_ERROR,FILE_FORMAT_ERROR,GENERIC_ERROR; 
}
