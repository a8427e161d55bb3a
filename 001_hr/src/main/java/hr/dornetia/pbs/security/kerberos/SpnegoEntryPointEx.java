package hr.dornetia.pbs.security.kerberos;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.extensions.kerberos.web.SpnegoEntryPoint;

/**
 *
 * <p>Entry point that asks for Basic credentials (realm DOMAIN) when the request
 * carries the basicauth parameter and otherwise starts the SPNEGO negotiation.</p>
 *
 */
public class SpnegoEntryPointEx extends SpnegoEntryPoint {
	
	public static final String BASIC_AUTH_PARAMETER = "basicauth";
	public static final String DOMAIN = "III";	

	private static final Log LOG = LogFactory.getLog(SpnegoEntryPointEx.class);
	
	public SpnegoEntryPointEx(String forwardUrl) {
		super(forwardUrl);
	}

	@Override
	public void commence(HttpServletRequest request,
			HttpServletResponse response, AuthenticationException ex)
			throws IOException, ServletException {
		//parametar basicauth traži samo basic autentikaciju
		if (request.getParameterMap().containsKey(BASIC_AUTH_PARAMETER)) {
			LOG.debug("Sending WWW-Authenticate Basic");
			response.addHeader("WWW-Authenticate", "Basic realm=\"" + DOMAIN + "\"");
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		} else {
			super.commence(request, response, ex);
		}
		response.flushBuffer();
	}
}
