/*
 * Keeps the servlet context's activeUsers map in step with HTTP sessions, adding each session by
 * its id when it is created and removing it when it is destroyed. The map must already exist, as
 * SamlSessionContextListener puts it there when the context starts. On destroy, a Hibernate
 * session stored under download_session is also closed.
 */
package hr.dornetia.pbs.security.saml;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.hibernate.Session;

public class SamlSessionListener implements HttpSessionListener {

    @Override
    public void sessionCreated(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        ((Map) session.getServletContext().getAttribute("activeUsers")).put(session.getId(), session);
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent se) {

        HttpSession session = se.getSession();
        ServletContext context = session.getServletContext();
        //dohvati mapu za spremu korisnika u sessionu
        Map activeUsers = (Map) context.getAttribute("activeUsers");

        //zatvori hibernate session za download ako postoji zapis
        Object obj = session.getAttribute("download_session");
        if (null != obj) {
            Session dbSession = (Session) obj;

            // Closing an already closed Hibernate session is avoided by checking isOpen first.
            if (null != session && dbSession.isOpen()) {
                dbSession.close();
            }

            // The attribute is cleared so the closed Hibernate session is no longer reachable from
            // this HTTP session.
            session.setAttribute("download_session", null);
        }

        activeUsers.remove(session.getId());
        // The same map is stored back under activeUsers.
        context.setAttribute("activeUsers", activeUsers);
    }
}
