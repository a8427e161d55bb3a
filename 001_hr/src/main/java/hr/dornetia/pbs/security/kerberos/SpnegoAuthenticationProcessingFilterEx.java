/*
 * Servlet filter that turns the Authorization header into an authentication request and passes it
 * to the AuthenticationManager. On success it stores the result in the SecurityContextHolder and
 * fills in the user's PU and PP fields from the AdOrgJed and OrganizacijskaJedinica entities
 * through a Hibernate session. OPTIONS preflight requests are answered here and never reach the
 * chain. When skipIfAlreadyAuthenticated is set, requests that already hold a non-anonymous
 * authentication pass straight through. A rejected login ends the request with 401 and a database
 * error with 500; requests without a usable header continue unauthenticated.
 */
package hr.dornetia.pbs.security.kerberos;

import hr.dornetia.pbs.db.entity.AdOrgJed;
import hr.dornetia.pbs.db.entity.OrganizacijskaJedinica;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.codec.Base64;
import org.springframework.security.extensions.kerberos.KerberosServiceRequestToken;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.security.web.authentication.session.NullAuthenticatedSessionStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.util.Assert;
import org.springframework.web.filter.GenericFilterBean;

/**
 *
 * <p>This will intercept the request and try to extract the authorization header.
 * When the word Negotiate or Kerberos is contained in the Authorization header,
 * the following token will be extracted and handed over to the authentication manager.
 * A Basic header is handed over as username and password.</p>
 *
 */
public class SpnegoAuthenticationProcessingFilterEx extends GenericFilterBean {

	/**
	 * Builds the details object attached to each request token; the provider copies it onto the
	 * authenticated result.
	 */
	private AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource =
			new WebAuthenticationDetailsSource();
	private AuthenticationManager authenticationManager;
	private AuthenticationSuccessHandler successHandler;
	private AuthenticationFailureHandler failureHandler;
	/**
	 * The default strategy does nothing when authentication succeeds.
	 */
	private SessionAuthenticationStrategy sessionStrategy = new NullAuthenticatedSessionStrategy();
	private boolean skipIfAlreadyAuthenticated = true;

	/**
	 * Does the actual (non-)authentication.
	 *
	 * @param req the <tt>ServletRequest</tt>
	 * @param res the <tt>ServletResponse</tt>
	 * @param chain the <tt>FilterChain</tt>
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;

		Authentication authRequest = null;
		// Preflight requests are answered with CORS headers and status 200 without authenticating,
		// since browsers send them without the user's credentials.
		if(request.getMethod().equals("OPTIONS")){

			String origin = request.getHeader("Origin");
			String acceptHeaders = request.getHeader("Access-Control-Request-Headers");
			// only the origins that pbs.cors.origins lists may call with the user's credentials
			if (null != origin && Arrays.asList(App.getAppProperties().getProperty("pbs.cors.origins", "").split(",")).contains(origin)) {
				response.setHeader("Access-Control-Allow-Origin", origin);
			}
			// Echoes back the headers the browser asked to send, so any requested header is
			// allowed.
			if (null != acceptHeaders && !acceptHeaders.equals("")) {
				response.setHeader("Access-Control-Allow-Headers", acceptHeaders);
			}
			response.setHeader("Access-Control-Allow-Methods", "GET, POST, PUT,DELETE,OPTIONS");
			response.setHeader("Access-Control-Allow-Credentials", "true");
			response.setStatus(HttpServletResponse.SC_OK);
			// Flushing commits the response before returning, so the chain never sees the
			// preflight request.
			response.flushBuffer();
			return;
		}
		// Keeps an existing non-anonymous authentication from being replaced by validating the
		// header again on every request.
		if (skipIfAlreadyAuthenticated) {
			Authentication existingAuth = SecurityContextHolder.getContext().getAuthentication();
			if (existingAuth != null && existingAuth.isAuthenticated()
			    && !(existingAuth instanceof AnonymousAuthenticationToken)) {
				chain.doFilter(request, response);
				return;
			}
		}
		String header = request.getHeader("Authorization");
		if (header != null) {
			if (header.startsWith("Negotiate ") || header.startsWith("Kerberos ")) {
				if (logger.isDebugEnabled())
					logger.debug("Received Negotiate Header for request " + request.getRequestURL() + ": "
					             + header);

				// Splits at the first space: for 'Negotiate abc=' only 'abc=' is Base64-decoded
				// into the ticket bytes.
				byte[] base64Token = header.substring(header.indexOf(" ") + 1).getBytes("UTF-8");
				byte[] kerberosTicket = Base64.decode(base64Token);

				authRequest = new KerberosServiceRequestToken(kerberosTicket);
				((KerberosServiceRequestToken)authRequest).setDetails(authenticationDetailsSource.buildDetails(request));


			} else if (header.startsWith("Basic ")) {
				if (logger.isDebugEnabled())
					logger.debug("Received Basic Header for request " + request.getRequestURL());

				byte[] basicToken = header.substring("Basic ".length()).getBytes("UTF-8");
				String basicString = new String(Base64.decode(basicToken), "UTF-8");
				// The name is everything before the first ':' and the password everything after
				// it, so 'user:pa:ss' gives name 'user' and password 'pa:ss'. A decoded value
				// without ':' makes indexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException.
				String domainUsername = basicString.substring(0, basicString.indexOf(':'));
				String domainPassword = basicString.substring(basicString.indexOf(':') + 1);
				authRequest = new UsernamePasswordAuthenticationToken(domainUsername, domainPassword);
				((UsernamePasswordAuthenticationToken)authRequest).setDetails(authenticationDetailsSource.buildDetails(request));

			} else {
				// Any other scheme is only logged, and the request continues without an
				// authentication attempt.
				if (logger.isDebugEnabled()) {
					logger.debug("Received Unknown Header for request " + request.getRequestURL() + ": " +
					             header);
				}
			}
		} else {
			if (logger.isDebugEnabled()) logger.debug("Received No Header for request " + request.getRequestURL());
		}

		if (authRequest != null) {
			Authentication authentication = null;
			try {
				authentication = authenticationManager.authenticate(authRequest);
			} catch (AuthenticationException e) {
				logger.warn("Basic Header was invalid", e);
				// Kerberos and Basic failures both land here. Clearing the context leaves no
				// earlier authentication in place for the rest of this request.
				SecurityContextHolder.clearContext();
				if (failureHandler != null) {
					logger.debug("FAILURE HANDLER " + failureHandler.toString());
					failureHandler.onAuthenticationFailure(request, response, e);
				}
				// Set after the failure handler, so this 401 replaces any status the handler chose
				// unless the handler already committed the response. The chain is not called.
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}

			// Runs before the context is populated; the default strategy leaves the session
			// untouched.
			sessionStrategy.onAuthentication(authentication, request, response);

			// Authentication success
			SecurityContextHolder.getContext().setAuthentication(authentication);

			if (successHandler != null) {
				logger.debug("SUCCESS HANDLER " + successHandler.toString());
				successHandler.onAuthenticationSuccess(request, response, authentication);
			}
			//odredi PU i PP korisnika na temelju njegove organizacijske jedinice
			UserDetailsEx userDetailsEx = (UserDetailsEx) authentication.getPrincipal();
			// The cast requires the user details service to return UserDetailsEx principals. The
			// lookup runs only when the user has an orgunit; otherwise the PU and PP fields keep
			// their current values.
			if (null != userDetailsEx && null != userDetailsEx.getUser().getOrgunit()) {
				Session session = null;
				Transaction tx = null;
				User user = userDetailsEx.getUser();
				try {
					// A new session is opened for each request and closed in the finally block.
					// The results are written to the User returned by getUser of the authenticated
					// principal.
					session = App.getSessionFactory().openSession();
					tx = session.beginTransaction();
					AdOrgJed adOrgJed = session.get(AdOrgJed.class, user.getOrgunit());
					// With no AdOrgJed row for the orgunit, or no unit for its org code, PU and PP
					// are set to null and both names to empty strings.
					if (null == adOrgJed) {
						user.setPP(null);
						user.setPU(null);
						user.setPuNaziv("");
						user.setPpNaziv("");
					} else {
						OrganizacijskaJedinica orgJedinica = session.get(OrganizacijskaJedinica.class, adOrgJed.getOrgSifra());
						if (null == orgJedinica) {
							user.setPP(null);
							user.setPU(null);
							user.setPuNaziv("");
							user.setPpNaziv("");
						} else
						if (null != orgJedinica.getNadredjenaSifra() && !orgJedinica.getNadredjenaSifra().isEmpty()) {
							// A unit with a non-empty parent code makes the parent the PU and the
							// unit itself the PP. For example, unit '12' with parent '1' gives PU
							// '1' and PP '12'. The PU name is set only if the parent row exists.
							user.setPU(orgJedinica.getNadredjenaSifra());
							OrganizacijskaJedinica pu = session.get(OrganizacijskaJedinica.class, orgJedinica.getNadredjenaSifra());
							if (null != pu) user.setPuNaziv(pu.getNaziv());
							user.setPP(orgJedinica.getSifra());
							user.setPpNaziv(orgJedinica.getNaziv());
						} else {
						//nema nadređene jedinice pa je ta jedinica PU
							user.setPU(orgJedinica.getSifra());
							user.setPuNaziv(orgJedinica.getNaziv());
							user.setPP("");
							user.setPpNaziv("");
						}
						// Level 3 requires a PP, so a user whose PP is null or empty drops to
						// level 2. That covers both a unit without a parent and a missing unit
						// row. The check runs only when an AdOrgJed row was found.
						if ((null == user.getPP() || user.getPP().isEmpty()) && user.getRazinaOvlasti() == 3) {
							user.setRazinaOvlasti(2);
						}
				    }
					tx.commit();
				} catch (Exception e) {
					logger.warn("DB error", e);
					// Any exception during the lookup ends the request with 500, even though the
					// login itself succeeded. The context is cleared and the failure handler
					// receives a DisabledException wrapping the message.
					SecurityContextHolder.clearContext();
					if (failureHandler != null) {
						logger.debug("FAILURE HANDLER " + failureHandler.toString());
						failureHandler.onAuthenticationFailure(request, response,
								new DisabledException("DB Error: " + e.getMessage()));
					}
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Greška u radu s bazom podataka");
					return;
				} finally {
					if (null != session && session.isOpen()) {
						session.close();
					}
					session = null;
				}
			}

		}

		// Reached after a successful login, and also when there is no header or the scheme is
		// unknown. In those cases later filters or the entry point handle the unauthenticated
		// request.
		chain.doFilter(request, response);
	}

	@Override
	public void afterPropertiesSet() throws ServletException {
		super.afterPropertiesSet();

		// Only the manager is required; both handlers are optional and checked for null before
		// use.
		Assert.notNull(this.authenticationManager, "authenticationManager must be specified");

	}

	/**
	 * Sets the {@link AuthenticationManager} to be used. This is a required
	 * property.
	 *
	 * @param authenticationManager The {@link AuthenticationManager} to be used
	 * @see org.springframework.security.authentication.AuthenticationManager
	 */
	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	/**
	 * The AuthenticationSuccessHandler
	 *
	 * @param successHandler the successHandler to set
	 * @see org.springframework.security.web.authentication.AuthenticationSuccessHandler
	 */
	public void setSuccessHandler(AuthenticationSuccessHandler successHandler) {
		this.successHandler = successHandler;
	}

	/**
	 * Sets the AuthenticationFailureHandler
	 *
	 * @param failureHandler the failureHandler to set
	 * @see org.springframework.security.web.authentication.AuthenticationFailureHandler
	 */
	public void setFailureHandler(AuthenticationFailureHandler failureHandler) {
		this.failureHandler = failureHandler;
	}

	/**
	 * Setting this property to <code>false</code> makes the filter process
	 * the Authorization header even when the request is already authenticated.
	 *
	 * @param skipIfAlreadyAuthenticated whether the filter should only fire if not already authenticated
	 */
	public void setSkipIfAlreadyAuthenticated(boolean skipIfAlreadyAuthenticated) {
		this.skipIfAlreadyAuthenticated = skipIfAlreadyAuthenticated;
	}

	/**
	 * @param sessionStrategy the session authentication strategy
	 */
	public void setSessionAuthenticationStrategy(
			SessionAuthenticationStrategy sessionStrategy) {
		this.sessionStrategy = sessionStrategy;
	}

	/**
	 * Sets the {@code AuthenticationDetailsSource} to use. The default is
	 * {@link WebAuthenticationDetailsSource}, which creates an
	 * {@code WebAuthenticationDetails} object.
	 *
	 * @param authenticationDetailsSource the authenticationDetailsSource to set
	 */
	public void setAuthenticationDetailsSource(
			AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource) {
		Assert.notNull(authenticationDetailsSource,
		               "AuthenticationDetailsSource required");
		this.authenticationDetailsSource = authenticationDetailsSource;
	}


}
