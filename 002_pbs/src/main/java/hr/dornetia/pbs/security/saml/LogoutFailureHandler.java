/*
 * Callback for a failed logout, given the request, the response and the exception that caused the
 * failure.
 */
package hr.dornetia.pbs.security.saml;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface LogoutFailureHandler {

    void onLogoutFailure(HttpServletRequest request, HttpServletResponse response, Exception exception) throws IOException, ServletException;
}
