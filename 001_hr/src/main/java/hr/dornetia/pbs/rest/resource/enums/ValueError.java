/*
 * Describes one validation failure for one field as a field name, an error kind from the nested
 * Error enum and a message, all fixed at construction.
 */
package hr.dornetia.pbs.rest.resource.enums;

import java.io.Serializable;

/**
 * Greška vrijednosti jednog polja: naziv polja, vrsta greške i poruka.
 */
public class ValueError implements Serializable {

	/**
	 * Serialized enums are written by constant name, so renaming a constant breaks reading values
	 * serialized earlier.
	 */
	public enum Error {
		BAD_FORMAT,
		BAD_VALUE,
		REQUIRED_VALUE,
		BAD_LENGHT,
		GREATER_THEN,
		LESS_THEN,
		UNIQUE_VALUE
	}

	private String field;
	private Error error;
	private String message;

	public ValueError(String field, Error error, String message) {
		this.field = field;
		this.error = error;
		this.message = message;
	}

	public String getField() {
		return field;
	}

	public Error getError() {
		return error;
	}

	public String getMessage() {
		return message;
	}
}
