/*
 * Serves read-only JSON lookups of StatusGosta records: a paged, sorted list with an optional name
 * prefix filter, and one record by sifra. Each request opens a Hibernate session from App's
 * session factory, reads inside a transaction, commits, and closes the session in finally, so the
 * resource keeps no state. Hibernate errors reach the client as DatabaseException, with the SQL
 * error code put before the message when the cause is an SQLException.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.StatusGosta;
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
import javax.ws.rs.core.MediaType;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

@Path("StatusGosta")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class StatusGostaResource {

    /**
     * Lists StatusGosta rows whose naziv begins with the naziv parameter, ignoring case; an empty
     * parameter returns all rows. Page numbers below 1 count as 1, and the page size is whatever
     * App.getListPageSize returns for the requested value. Example: pageNumber 5 with a resolved
     * size of 10 skips 40 rows. Sorting uses sortBy together with the sifra field.
     */
    @GET
    public List<StatusGosta> getIt(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy
    ) {
        Session session = null;
        Transaction tx = null;
        List<StatusGosta> list;
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();
            Criteria criteria = session.createCriteria(StatusGosta.class);
            //Create filter
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
            }
            //Create paging
            pageSize = App.getListPageSize(pageSize);
            if (pageNumber < 1) {
                pageNumber = 1;
            }
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            //Create sorting
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));
            // Create list
            list = criteria.list();
            session.getTransaction().commit();
        } catch (org.hibernate.HibernateException ex) {
            // An SQLException cause yields a message such as the vendor error code, a space, then
            // the driver text; otherwise only the Hibernate message is used.
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            if ((null != session) && session.isOpen()) {
                session.close();
            }
        }
        return list;
    }

    /**
     * REST method GET: StatusGosta/{sifra}
     *
     * @param sifra
     * @return StatusGosta entity data
     */
    @GET
    @Path("{sifra}")
    public StatusGosta getById(@PathParam("sifra") String sifra) {
        Session session = null;
        Transaction tx = null;
        StatusGosta record = null;
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // A key with no matching row gives null here, and that null is what the endpoint
            // returns.
            record = session.get(StatusGosta.class, sifra);

            session.getTransaction().commit();
        } catch (org.hibernate.HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            if ((null != session) && session.isOpen()) {
                session.close();
            }
        }
        return record;
    }
}
