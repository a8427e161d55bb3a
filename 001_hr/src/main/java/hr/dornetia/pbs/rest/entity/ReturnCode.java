package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.rest.resource.enums.ErrorCode;

/**
 * Tijelo JSON odgovora: kod rezultata i podaci (poruka, lista grešaka ili vraćeni zapis).
 */
public class ReturnCode {

	private ErrorCode errorCode;
	private Object data;

	public ReturnCode(ErrorCode errorCode, Object data) {
		this.errorCode = errorCode;
		this.data = data;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public Object getData() {
		return data;
	}
}
