/*
 * Returns the ObjektSmjestajaView row for a korisnickoIme given in the path. Session handling
 * comes from HibernateResource through getSession and closeSession instead of a session opened
 * here. Any HibernateException becomes DatabaseException, with the SQL error code and message when
 * an SQLException caused it.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.ObjektSmjestajaView;
import hr.dornetia.pbs.rest.resource.HibernateResource;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

@Path("ObjektSmjestaja")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class ObjektSmjestajaResource extends HibernateResource {

    private Session sess = null;
    @Context
    HttpServletRequest webRequest;

    @GET
    @Path("{korisnickoIme}")
    public ObjektSmjestajaView getById(@PathParam("korisnickoIme") String korisnickoIme) {

        ObjektSmjestajaView record = null;

        try {
            // The method opens neither a session nor a transaction; getSession() is used both for
            // the query and for the commit below, and that commit needs the returned session's
            // transaction to have been begun.
            Criteria criteria = getSession().createCriteria(ObjektSmjestajaView.class);
            criteria.add(Restrictions.eq("korisnickoIme", korisnickoIme));
            List<ObjektSmjestajaView> list = (List<ObjektSmjestajaView>) criteria.list();

            // Vraca se prvi pronadjeni zapis
            if (list != null && list.size() > 0) {
                record = list.get(0);
            }

            getSession().getTransaction().commit();

        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            // Runs on success and after a DatabaseException alike.
            closeSession();
        }

        return record;
    }

}
