/*
 * Serves read-only JSON lookups of Ulica records: a paged list filtered by name and by mjesto, and
 * a single record by id. Each method opens its own Hibernate session from App's session factory,
 * reads inside a committed transaction and closes the session in finally. Any HibernateException
 * is rethrown as DatabaseException, with the SQL error code and message when an SQLException
 * caused it.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.Ulica;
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

@Path("Ulica")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class UlicaResource {

    /**
     * Returns one page of Ulica rows; an empty naziv or mjesto adds no restriction.
     */
    @GET
    public List<Ulica> getIt(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("") @QueryParam("mjesto") String filterMjesto,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {

        Session session = null;
        Transaction tx = null;
        List<Ulica> list;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // NEVER build a query string with user input in it
            Criteria criteria = session.createCriteria(Ulica.class);
            if (!filterNaziv.isEmpty()) {
                // '%' is a char, but concatenation with the String gives text, so "ilic" becomes
                // "%ilic%" and matches anywhere in the name, ignoring case.
                criteria.add(Restrictions.like("naziv", '%' + filterNaziv + "%").ignoreCase()); // bilo gdje
            }
            if (!filterMjesto.isEmpty()) {
                criteria.add(Restrictions.eq("mjesto", filterMjesto));
            }

            // Page number starts at 1
            pageSize = App.getListPageSize(pageSize);
            // The offset is (pageNumber - 1) times the resolved size; page 3 with a size of 15
            // skips 30 rows.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            // sortBy defaults to "sifra" while "id" is the second argument passed to addId.
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "id"));

            list = (List<Ulica>) criteria.list();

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
        return list;
    }

    /**
     * Loads one Ulica by its primary key taken as a String; session.get returns null when no row
     * matches, and the null is returned unchanged.
     */
    @GET
    @Path("{id}")
    public Ulica getById(@PathParam("id") String id) {

        Session session = null;
        Transaction tx = null;
        Ulica record = null;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            record = session.get(Ulica.class, id);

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
