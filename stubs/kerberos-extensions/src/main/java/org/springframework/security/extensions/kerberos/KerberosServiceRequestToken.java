/*
 * Stand-in for the class of the same name in the spring-security-kerberos "extensions" library, which no
 * registry serves: only the members PBS calls. The ticket work is done by spring-security-kerberos-core.
 */
package org.springframework.security.extensions.kerberos;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Holds a Kerberos service ticket: unauthenticated as it comes in the Authorization header,
 * authenticated once the ticket is validated and the user is loaded.
 */
public class KerberosServiceRequestToken extends AbstractAuthenticationToken {
	private static final long serialVersionUID = 1L;

	private final byte[] token;
	private final Object principal;
	private final transient KerberosTicketValidator.KerberosTicketValidation ticketValidation;

	public KerberosServiceRequestToken(byte[] token) {
		super(null);
		this.token = token;
		this.principal = null;
		this.ticketValidation = null;
	}

	public KerberosServiceRequestToken(Object principal, KerberosTicketValidator.KerberosTicketValidation ticketValidation,
			Collection<? extends GrantedAuthority> authorities, byte[] token) {
		super(authorities);
		this.token = token;
		this.principal = principal;
		this.ticketValidation = ticketValidation;
		super.setAuthenticated(true);
	}

	public byte[] getToken() {
		return token;
	}

	public KerberosTicketValidator.KerberosTicketValidation getTicketValidation() {
		return ticketValidation;
	}

	@Override
	public Object getCredentials() {
		return null;
	}

	@Override
	public Object getPrincipal() {
		return principal;
	}
}
