/*
 * Authenticates two kinds of Spring Security request tokens: a Kerberos service ticket, checked by
 * the injected KerberosTicketValidator, and a username/password pair, checked by
 * UsernamePasswordValidator through a Kerberos login. Both branches strip any realm suffix after
 * '@' and load the account through the UserDetailsService. They then run the account-status
 * checker and the overridable additionalAuthenticationChecks hook. Each returns a new token that
 * carries the loaded UserDetails and its authorities, with the request details copied over.
 */
package hr.dornetia.pbs.security.kerberos;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AccountStatusUserDetailsChecker;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsChecker;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.extensions.kerberos.KerberosServiceRequestToken;
import org.springframework.security.extensions.kerberos.KerberosTicketValidator;
import org.springframework.util.Assert;

/**
 *
 * <p>This authentication provider will validate SPNEGO/Kerberos
 * Tickets send in the Authorization Header with the Word Negotiate or Kerberos,
 * as well as username and password from Basic authentication.</p>
 *
 */
public class KerberosServiceAuthenticationProviderEx implements AuthenticationProvider, InitializingBean {
	private static final Log LOG = LogFactory.getLog(KerberosServiceAuthenticationProviderEx.class);

	private UsernamePasswordValidator usernamePasswordValidator;

	private KerberosTicketValidator ticketValidator;

	private UserDetailsService userDetailsService;

	/**
	 * Spring's account-status checker throws for locked, disabled or expired accounts, so such
	 * users fail here even after their credentials were accepted.
	 */
	private UserDetailsChecker userDetailsChecker = new AccountStatusUserDetailsChecker();

	/**
	 * Returns null for any other token type, which lets a provider manager try its next provider.
	 * Every failure in the two branches surfaces as an exception from the validators, the user
	 * service or the checkers, never as a null result.
	 */
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {
		Object result = null;
		if (authentication instanceof KerberosServiceRequestToken) {
			KerberosServiceRequestToken auth = (KerberosServiceRequestToken) authentication;
			byte[] token = auth.getToken();
			UserDetails userDetails;
			LOG.debug("Try to validate Kerberos Token");
			// A ticket that does not validate is expected to fail as an exception thrown here, so
			// the code below treats the result as valid.
			KerberosTicketValidator.KerberosTicketValidation ticketValidation = this.ticketValidator.validateTicket(token);

			LOG.debug("Succesfully validated " + ticketValidation.username());
			String shortName = ticketValidation.username();
			if (shortName.indexOf('@') > 0) {
			 shortName = shortName.substring(0, shortName.indexOf('@'));
			}
			userDetails = userDetailsService.loadUserByUsername(shortName);
			userDetailsChecker.check(userDetails);
			additionalAuthenticationChecks(userDetails, auth);
			// The authenticated token keeps the raw ticket bytes and the validation result next to
			// the loaded principal and its authorities.
			result = new KerberosServiceRequestToken(userDetails, ticketValidation, userDetails.getAuthorities(),
			                                                    token);

			((KerberosServiceRequestToken)result).setDetails(authentication.getDetails());


		} else if (authentication instanceof UsernamePasswordAuthenticationToken) {
			UsernamePasswordAuthenticationToken auth =
			        (UsernamePasswordAuthenticationToken) authentication;
			LOG.debug("Try to validate Basic auth token");
			// The principal is cast to String because this branch expects the token the filter
			// builds from a Basic header, with the name as principal and the password as
			// credentials. A wrong password ends here with BadCredentialsException.
			UsernamePasswordValidator.UsernamePasswordValidation usernamePasswordValidation = this.usernamePasswordValidator.validateUsernamePassword((String) auth.getPrincipal(),
			                                                                                                              auth.getCredentials().toString().toCharArray());
			LOG.debug("Succesfully validated " + usernamePasswordValidation.username());

			String shortName = usernamePasswordValidation.username();
			if (shortName.indexOf('@') > 0) {
				shortName = shortName.substring(0, shortName.indexOf('@'));
			}

			UserDetails userDetails = userDetailsService.loadUserByUsername(shortName);
			userDetailsChecker.check(userDetails);
			additionalAuthenticationChecks(userDetails, auth);
			// The JAAS Subject from the Kerberos login becomes the credentials of the returned
			// token, so the password is not carried forward.
			result = new UsernamePasswordAuthenticationToken(userDetails, usernamePasswordValidation.subjectPrincipal(),
			                                                 userDetails.getAuthorities());
			((UsernamePasswordAuthenticationToken)result).setDetails(authentication.getDetails());


		}
		return (Authentication) result;
	}

	/**
	 * Subclasses of either token class are accepted too, because the checks use isAssignableFrom.
	 */
	public boolean supports(Class<? extends Object> auth) {
		if (KerberosServiceRequestToken.class.isAssignableFrom(auth)) {
			return true;
		} else if (UsernamePasswordAuthenticationToken.class.isAssignableFrom(auth)) {
			return true;
		} else
			return false;
	}

	public void afterPropertiesSet() throws Exception {
		Assert.notNull(ticketValidator, "ticketValidator must be specified");
		Assert.notNull(userDetailsService, "userDetailsService must be specified");
	}

	/**
	 * Additional authentication checks for the Kerberos Ticket. This can be
	 * used to extract Groups from the Ticket for example.
	 *
	 * @param userDetails the user details
	 * @param authentication the authentication request object
	 * @throws AuthenticationException if validation fails
	 */
	protected void additionalAuthenticationChecks(UserDetails userDetails,
	                                              KerberosServiceRequestToken authentication)
			throws AuthenticationException {
	}

	/**
	 * No-op hook for the Basic path, called after the account-status check; a subclass can reject
	 * the user by throwing.
	 */
	protected void additionalAuthenticationChecks(UserDetails userDetails,
	                                              UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {
	}

	/**
	 * Set the UserDetailsService to use
	 *
	 * @param userDetailsService the userDetailsService to set
	 * @see org.springframework.security.core.userdetails.UserDetailsService
	 */
	public void setUserDetailsService(UserDetailsService userDetailsService) {
		this.userDetailsService = userDetailsService;
	}

	/**
	 * Set the ticketValidator to validate the token.
	 *
	 * @param ticketValidator the ticketValidator to set
	 */
	public void setTicketValidator(KerberosTicketValidator ticketValidator) {
		this.ticketValidator = ticketValidator;
	}

	public void setUsernamePasswordValidator(UsernamePasswordValidator usernamePasswordValidator) {
		this.usernamePasswordValidator = usernamePasswordValidator;
	}
}
