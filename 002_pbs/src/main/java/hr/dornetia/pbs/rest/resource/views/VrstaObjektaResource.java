/*
 * REST read endpoints for VrstaObjekta records in JSON: a filtered, paged and sorted list, and a
 * single record looked up by its sifra key. Each method opens its own Hibernate session, runs the
 * query inside a transaction, commits, and closes the session in finally, so no session outlives a
 * request. A HibernateException becomes a DatabaseException whose message holds the SQL error code
 * and text when the cause is an SQLException, or the Hibernate message otherwise.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.VrstaObjekta;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;

import java.sql.SQLException;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

@Path("VrstaObjekta")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class VrstaObjektaResource {

    @GET
    public List<VrstaObjekta> getIt(
        @DefaultValue("") @QueryParam("naziv") String filterNaziv,
        @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
        @DefaultValue("0") @QueryParam("pageSize") int pageSize,
        @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {
        Session session = null;
        Transaction tx = null;
        List<VrstaObjekta> list;
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();
            //pripremi filter
            Criteria criteria = session.createCriteria(VrstaObjekta.class);
            // An empty naziv, the default, means no filter; otherwise the match is a
            // case-insensitive prefix match, so "ku" finds names beginning with "Ku" or "KU".
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
            }
            //paging/sorting
            pageSize = App.getListPageSize(pageSize);
            // pageNumber is 1-based and the offset uses the size returned by App.getListPageSize,
            // not the raw query value: page 3 with size 20 starts at row 40, and page 1 at row 0.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            // The sort order is built from sortBy together with the key column sifra, which is
            // also the default sortBy.
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));
            //lista
            list = criteria.list();
            session.getTransaction().commit();
        } catch (HibernateException ex) {
            // Database errors are reported with the vendor error code in front, for example "1017
            // message", so callers can tell them apart from other Hibernate failures.
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            // The session may still be null if openSession threw, hence the null check before
            // closing.
            if (null != session && session.isOpen()) {
                session.close();
            }
        }
        return list;
    }

    @GET
    @Path("{sifra}")
    public VrstaObjekta getById(@PathParam("sifra") String sifra) {
        Session session = null;
        Transaction tx = null;
        VrstaObjekta record = null;
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();
            // Hibernate's get returns null when no row has this key, so the endpoint then returns
            // null rather than throwing.
            record = session.get(VrstaObjekta.class, sifra);
            session.getTransaction().commit();
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            if (null != session && session.isOpen()) {
                session.close();
            }
        }
        return record;
    }

}
