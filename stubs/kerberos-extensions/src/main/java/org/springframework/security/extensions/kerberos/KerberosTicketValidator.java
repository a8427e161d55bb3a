/*
 * Stand-in for the class of the same name in the spring-security-kerberos "extensions" library, which no
 * registry serves: only the members PBS calls. It hands the ticket work on to SunJaasKerberosTicketValidator
 * of the served spring-security-kerberos-core.
 */
package org.springframework.security.extensions.kerberos;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.kerberos.authentication.sun.SunJaasKerberosTicketValidator;

/**
 * Validates a SPNEGO/Kerberos service ticket against the service principal and its keytab.
 */
public class KerberosTicketValidator implements InitializingBean {

	private final SunJaasKerberosTicketValidator validator = new SunJaasKerberosTicketValidator();

	public KerberosTicketValidation validateTicket(byte[] token) throws BadCredentialsException {
		return new KerberosTicketValidation(validator.validateTicket(token).username());
	}

	public void setServicePrincipal(String servicePrincipal) {
		validator.setServicePrincipal(servicePrincipal);
	}

	public void setKeyTabLocation(Resource keyTabLocation) {
		validator.setKeyTabLocation(keyTabLocation);
	}

	public void setDebug(boolean debug) {
		validator.setDebug(debug);
	}

	public void afterPropertiesSet() throws Exception {
		validator.afterPropertiesSet();
	}

	/**
	 * Result of a validated ticket: the client principal's name.
	 */
	public static class KerberosTicketValidation {
		private final String username;

		public KerberosTicketValidation(String username) {
			this.username = username;
		}

		public String username() {
			return username;
		}
	}
}
