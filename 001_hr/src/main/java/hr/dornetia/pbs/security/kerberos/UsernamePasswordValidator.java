/*
 * Checks a user name and password by performing a JAAS login with the JDK Kerberos login module,
 * configured in code rather than from a JAAS configuration file. validateUsernamePassword builds a
 * LoginConfig and a callback handler that supplies the given credentials, then logs in. It returns
 * the resulting Subject wrapped together with the user name. A failed login becomes Spring's
 * BadCredentialsException. The debug flag is read each time a login configuration is created, so
 * setDebug affects later calls.
 */
package hr.dornetia.pbs.security.kerberos;

import java.io.IOException;
import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.authentication.BadCredentialsException;

public class UsernamePasswordValidator {
    private boolean debug = false;

    private static final Log LOG = LogFactory.getLog(UsernamePasswordValidator.class);

    public UsernamePasswordValidation validateUsernamePassword(String username, char[] password)
            throws BadCredentialsException {
        LoginContext lc;
        Subject principalSubject = null;
        LOG.debug("Trying to authenticate " + username + " with Kerberos");
        try {
            // Authenticate the user via username & password
            LoginConfig loginConfig = new LoginConfig(this.debug);
            // The empty application name works because LoginConfig returns the same entry for any
            // name. Passing a Configuration object means no JAAS login file is consulted.
            lc = new LoginContext("", null, new JaasValidateCallbackHandler(username, password), loginConfig);
            LOG.debug("Kerberos authenticated user: " + lc.getSubject());
            // login makes the Kerberos module fetch a ticket from the KDC using the name and
            // password the callback handler supplies. A rejected login throws LoginException.
            lc.login();
            principalSubject = lc.getSubject();
        } catch (LoginException le) {
            LOG.error(le);
            // The LoginException is only logged; the thrown exception carries just the user name.
            throw new BadCredentialsException("Login failed for user " + username);
        }
        // The returned name is the one the caller passed, not a principal read from the Subject,
        // so any realm suffix is kept.
        return new UsernamePasswordValidation(username, principalSubject);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Encapsulates the JAAS Login config - account settings.
     */
    private static class LoginConfig extends Configuration {
        private boolean debug;

        public LoginConfig(boolean debug) {
            this.debug = debug;
        }

        @Override
        public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
            HashMap<String, String> options = new HashMap<String, String>();
            // storeKey keeps the derived Kerberos keys in the Subject, and doNotPrompt false lets
            // the module ask the callback handler for the credentials. useTicketCache false forces
            // a fresh KDC login instead of reusing a cached ticket.
            options.put("storeKey", "true");
            options.put("doNotPrompt", "false");
            options.put("renewTGT", "false");
            options.put("useTicketCache", "false");
            if (debug)
                options.put("debug", "true");
            options.put("isInitiator", "true");

            // A single REQUIRED entry means the whole login fails exactly when the Kerberos module
            // fails.
            return new AppConfigurationEntry[]{ new AppConfigurationEntry(
                    "com.sun.security.auth.module.Krb5LoginModule",
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
        }
    }

    /**
     * Used when authenticating a user to a KDC.
     */
    private static class JaasValidateCallbackHandler implements CallbackHandler {

        protected String domainUsername;
        protected char[] domainPassword;

        public JaasValidateCallbackHandler(String domainUsername, char[] domainPassword) {
            this.domainUsername = domainUsername;
            this.domainPassword = domainPassword;
        }

        /**
         * Fills every name and password callback from the stored values. Any other callback type
         * aborts with UnsupportedCallbackException.
         */
        public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
            for (int i = 0; i < callbacks.length; i++) {
                if (callbacks[i] instanceof NameCallback) {
                    ((NameCallback) callbacks[i]).setName(domainUsername);
                } else if (callbacks[i] instanceof PasswordCallback) {
                    ((PasswordCallback) callbacks[i]).setPassword(domainPassword);
                } else {
                    throw new UnsupportedCallbackException(callbacks[i], "Callback class not supported");
                }
            }
        }

        /**
         * Overwrites and drops the stored password.
         */
        public void clearPassword() {
            if (domainPassword != null) {
                for (int i = 0; i < domainPassword.length; i++) {
                    // Overwrites each character with a space before dropping the reference. The
                    // array is the one passed to the constructor, so the caller's copy is blanked
                    // as well.
                    domainPassword[i] = ' ';
                }
                domainPassword = null;
            }
        }
    }

    /**
     * Result of a successful login: the user name as given, and the authenticated Subject that
     * holds the Kerberos credentials.
     */
    public static class UsernamePasswordValidation {
        private final String username;
        private final Subject subjectPrincipal;

        UsernamePasswordValidation(String username, Subject subjectPrincipal) {
            this.username = username;
            this.subjectPrincipal = subjectPrincipal;
        }

        public String username() {
            return username;
        }
        public Subject subjectPrincipal() {
            return subjectPrincipal;
        }
    }
}
