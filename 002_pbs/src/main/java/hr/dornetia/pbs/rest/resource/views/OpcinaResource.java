/*
 * Serves read-only JSON lookups of Opcina records: a paged list filtered by name, a single record
 * by sifra, and the Mjesto records of one Opcina. Each method opens its own session from App's
 * session factory, reads inside a transaction that it commits, and closes the session in finally.
 * Ordering here is one ascending Order on the sortBy property, without SortByUniques. Any
 * HibernateException is rethrown as DatabaseException, with the SQL error code and message when an
 * SQLException caused it.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.Mjesto;
import hr.dornetia.pbs.db.entity.Opcina;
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
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

@Path("Opcina")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class OpcinaResource {

    /**
     * Returns one page of Opcina rows whose naziv starts with the given text, ignoring case; an
     * empty naziv lists every Opcina.
     */
    @GET
    public List<Opcina> getIt(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {

        Session session = null;
        Transaction tx = null;
        // Every catch branch throws, so this is definitely assigned whenever the return is
        // reached.
        List<Opcina> list;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // NEVER build a query string with user input in it
            Criteria criteria = session.createCriteria(Opcina.class);
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + '%').ignoreCase()); // pocetak
            }

            // Page number starts at 1
            pageSize = App.getListPageSize(pageSize);
            // Page 2 with a resolved size of 25 skips 25 rows and returns rows 26 to 50.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            // sortBy is used directly as a property name, and rows with equal values of that
            // property are left in whatever order the database returns them.
            criteria.addOrder(Order.asc(sortBy));

            list = (List<Opcina>) criteria.list();

            session.getTransaction().commit();

        } catch (HibernateException ex) {
            // An SQLException cause yields its error code and message joined by a space; any other
            // cause yields Hibernate's message alone.
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            // Closes the session on every path, including after a DatabaseException; the null
            // check covers a failure while opening it.
            if (null != session && session.isOpen()) {
                session.close();
            }
        }
        return list;
    }

    /**
     * Loads one Opcina by primary key; session.get returns null when no row has that sifra, and
     * the null is returned unchanged.
     */
    @GET
    @Path("{sifra}")
    public Opcina getBySifra(@PathParam("sifra") String sifra) {

        Session session = null;
        Transaction tx = null;
        Opcina record = null;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            record = session.get(Opcina.class, sifra);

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

    /**
     * Lists every Mjesto whose opcina equals the path sifra, optionally narrowed by a
     * case-insensitive naziv prefix.
     */
    @GET
    @Path("{sifra}/Mjesto")
    public List<Mjesto> getMjesto(@PathParam("sifra") String filterOpcina,
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {

        Session session = null;
        Transaction tx = null;
        List<Mjesto> list;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // No first result or maximum is set, so the full matching set comes back in one
            // response.
            Criteria criteria = session.createCriteria(Mjesto.class);
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + '%').ignoreCase()); // pocetak
            }
            if (!filterOpcina.isEmpty()) {
                criteria.add(Restrictions.eq("opcina", filterOpcina));
            }
            criteria.addOrder(Order.asc(sortBy));

            list = (List<Mjesto>) criteria.list();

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
}
