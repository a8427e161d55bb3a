package hr.dornetia.pbs.security.saml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.saml.SAMLCredential;

/**
 * Inicijalni listener koji pravi mapu za spremiti active sesije i metode koje se koriste za upravljanje aktivnih HttpSession
 */
public class SamlSessionContextListener implements ServletContextListener {

    /**
     * Creates the shared activeUsers map at startup. removeUser, getUser and SamlSessionListener
     * read it without a null check. SamlSessionListener removes entries by HttpSession id.
     */
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        // sessions start, end and are looked up on different container threads
        Map activeUsers = new ConcurrentHashMap();
        sce.getServletContext().setAttribute("activeUsers", activeUsers);
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }

    /**
     * Ends every active session whose SAML id equals samlId, ignoring case. It clears the
     * authentication and then invalidates the session.
     */
    public static void removeUser(ServletContext servletContext, String samlId) {
        Map<String, HttpSession> activeUsers = (Map) servletContext.getAttribute("activeUsers");
        for (Map.Entry<String, HttpSession> entry : new HashMap<String, HttpSession>(activeUsers).entrySet()) {
            //koristi vrijednost iz mape za dohvat zapisa u sessionu
            HttpSession sess = entry.getValue();
            //dohvati sve zapise u sessionu
            Enumeration<String> attrs = sess.getAttributeNames();
            SecurityContext securityContext = null;
            SAMLCredential credential = null;
            // Every attribute is scanned, because the SecurityContext may be stored under any
            // name.
            while (attrs.hasMoreElements()) {
                //pročitaj ime zapisa u sessionu
                String attr = attrs.nextElement();
                //ako je zapis security context
                if(sess.getAttribute(attr) instanceof SecurityContext) {
                    //dohvati iz tog zapisa security context
                    securityContext = (SecurityContext) sess.getAttribute(attr);
                    if(securityContext == null) {
                        continue;
                    }
                    //dohvati autentifikaciju
                    Authentication auth = securityContext.getAuthentication();
                    if(auth == null) {
                        continue;
                    }
                    //nađen je saml!
                    if(auth.getCredentials() instanceof SAMLCredential) {
                        //dohvati saml
                        credential = (SAMLCredential) auth.getCredentials();
                        if(credential == null) {
                            continue;
                        }
                    } else {
                        // Authentication that is not SAML is skipped.
                        continue;
                    }

                    // Must match the sessionId built in NiasUserDetails: NameID value, format and
                    // first session index. Throws if the assertion has no AuthnStatement.
                    String sessionSamlId = credential.getNameID().getValue() + credential.getNameID().getFormat() + credential.getAuthenticationAssertion().getAuthnStatements().get(0).getSessionIndex();
                    if(samlId.equalsIgnoreCase(sessionSamlId)) {
                        //ukloni autentifikaciju iz konteksta
                        securityContext.setAuthentication(null);
                        //invalidiraj sessionid/jsession cookie
                        sess.invalidate();
                        break;
                    }

                }
            }
        }
    }

    /**
     * Dohvati korisnika po samlID
     */
    public static Authentication getUser(ServletContext servletContext, String samlId) {
        // Returns the Authentication of the first session whose SAML id matches samlId, ignoring
        // case. Returns null if none matches.
        Map<String, HttpSession> activeUsers = (Map) servletContext.getAttribute("activeUsers");
        for (Map.Entry<String, HttpSession> entry : activeUsers.entrySet()) {
            //koristi vrijednost iz mape za dohvat zapisa u sessionu
            HttpSession sess = entry.getValue();
            //dohvati sve zapise u sessionu
            Enumeration<String> attrs = sess.getAttributeNames();
            SecurityContext securityContext = null;
            SAMLCredential credential = null;
            while (attrs.hasMoreElements()) {
                //pročitaj ime zapisa u sessionu
                String attr = attrs.nextElement();
                //ako je zapis security context
                if(sess.getAttribute(attr) instanceof SecurityContext) {
                    //dohvati iz tog zapisa security context
                    securityContext = (SecurityContext) sess.getAttribute(attr);
                    if(securityContext == null) {
                        continue;
                    }
                    //dohvati autentifikaciju
                    Authentication auth = securityContext.getAuthentication();
                    if(auth == null) {
                        continue;
                    }
                    //nađen je saml!
                    if(auth.getCredentials() instanceof SAMLCredential) {
                        //dohvati saml
                        credential = (SAMLCredential) auth.getCredentials();
                        if(credential == null) {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // Same composite id as in removeUser and NiasUserDetails.
                    String sessionSamlId = credential.getNameID().getValue() + credential.getNameID().getFormat() + credential.getAuthenticationAssertion().getAuthnStatements().get(0).getSessionIndex();
                    if(samlId.equalsIgnoreCase(sessionSamlId)) {
                        return auth;
                    }

                }
            }
        }
        return null;
    }
}
