/*
 * Sets or replaces the password record of the logged-in user's accommodation object over REST,
 * with PUT and POST running the same path. The request body is validated first, and all field
 * errors are gathered into one ParamException. A Hibernate session then updates the user's
 * existing Lozinka row or saves a new one, builds a notification text from application properties
 * and commits. Afterwards the HTTP session is invalidated and, when both a message and an email
 * address exist, the text is queued in the application's message pool.
 */
package hr.dornetia.pbs.rest.resource;

import hr.dornetia.pbs.db.entity.Lozinka;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.LozinkaRest;
import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;
import hr.dornetia.pbs.rest.resource.enums.ValueError;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.NullParamException;
import hr.dornetia.pbs.rest.resource.exception.ParamException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@Path("Lozinka")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class LozinkaResource {
    /**
     * Injected per request by JAX-RS and used here only to end the caller's HTTP session after a
     * successful change.
     */
    @Context
    HttpServletRequest webRequest;

    @PUT
    public ReturnCode updateLozinka(final LozinkaRest rest)
    {
        Session session = null;
        Transaction tx = null;
        final SecurityContext context = SecurityContextHolder.getContext();
        // The user details are captured before the HTTP session is invalidated near the end, and
        // are still read after that for the email address.
        final User user = (User)context.getAuthentication().getDetails();
        String message = null;

        if(null == rest) {
            throw new NullParamException();
        }

        // Errors are collected rather than thrown one at a time, so a body with no password and a
        // past date reports both fields in one ParamException.
        final List<ValueError> errorList = new ArrayList<>();

        if(null == rest.getLozinka() || rest.getLozinka().isEmpty()) {
            errorList.add(new ValueError("lozinka",
                                        ValueError.Error.REQUIRED_VALUE,
                                        "Lozinka je obavezan podatak"));
        }

        // A missing date is BAD_VALUE. A present date must be strictly after the current instant,
        // time of day included, so the current moment fails while a time later today passes.
        if(null == rest.getDatumUkidanja() ) {
            errorList.add(new ValueError("datumUkidanja",
                                        ValueError.Error.BAD_VALUE,
                                        "Datum ukidanja nije ispravan"));
        } else if(rest.getDatumUkidanja().compareTo(new Date()) <= 0) {
            errorList.add(new ValueError("datumUkidanja",
                                        ValueError.Error.LESS_THEN,
                                        "Datum ukidanja lozinke mora biti veći od današnjeg dana"));
        }

        if(!errorList.isEmpty()) {
            throw new ParamException(errorList);
        }

        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();
            // Rows are matched by the user's korisnickoImeID, and if several rows match, only the
            // first one returned is changed.
            final List<Lozinka> resultObj = session.createQuery("from Lozinka where korisnickoImeID=:idKorisnika").setParameter("idKorisnika", user.getObjektSmjestaja().getKorisnickoImeID()).list();
            final Iterator lozinke = resultObj.iterator();
            if (lozinke.hasNext()) {
                final Lozinka record = (Lozinka) lozinke.next();
                // Both branches set status "1", and only an existing row also gets its change date
                // stamped with the current time.
                record.setStatus("1");
                record.setDatumPromjene(new Date());
                record.setDatumUkidanja(rest.getDatumUkidanja());
                record.setLozinka(rest.getLozinka());
                session.update(record);
            } else {
                // The new row is built from the request and then explicitly tied to the current
                // user's id.
                final Lozinka record = new Lozinka(rest);
                record.setKorisnickoImeID(user.getObjektSmjestaja().getKorisnickoImeID());
                record.setStatus("1");
                record.setDatumUkidanja(rest.getDatumUkidanja());
                record.setLozinka(rest.getLozinka());
                session.save(record);
            }

            // The text is prepared before commit. If the property is absent, replace throws, the
            // catch-all turns that into a DatabaseException and the commit is skipped.
            message = App.getAppProperties().getProperty("msg.objektSmjestaja.lozinka");
            message = message.replace("$korisnickoIme$", user.getObjektSmjestaja().getKorisnickoIme()) ;

            // Template line breaks written as \n are converted to the server's platform separator.
            message = message.replace("\n", System.getProperty("line.separator"));

            session.getTransaction().commit();
        } catch (final HibernateException ex) {
            // Database failures are reported as the vendor error code followed by the driver
            // message, while other Hibernate failures keep their own message.
            if(ex.getCause() instanceof SQLException) {
                final SQLException se = (SQLException)ex.getCause();
                final String err = se.getErrorCode()+" "+se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        }
        catch(final Exception ex)
        {
           // Any other failure is reported through its cause when there is one, and otherwise
           // through itself.
           throw new DatabaseException((null != ex.getCause() ? ex.getCause() : ex).toString());
        }
        finally {
            // The Hibernate session is closed on every path, including after a DatabaseException
            // has been thrown.
            if(null!=session&&session.isOpen()) {
                session.close();
            }
        }

        // This point is reached only after a successful commit.
        final HttpSession sess = webRequest.getSession();
        sess.invalidate();

        // The message is queued only when both the message text and the user's address are
        // non-empty.
        if(null != message && !message.isEmpty() && null != user.getObjektSmjestaja().getEmail() && !user.getObjektSmjestaja().getEmail().isEmpty() ) {
            App.getMessagePool().putEmail(user.getObjektSmjestaja().getEmail(), message);
        }

        return new ReturnCode(ErrorCode.OK, "Ok");
    }

    /**
     * POST is an alias for PUT, and the lookup inside decides whether to insert or update.
     */
    @POST
    public ReturnCode insertLozinka(final LozinkaRest rest)
    {
        return updateLozinka(rest);
    }
}
