/*
 * Serves read-only JSON lookups of Mjesto records and of the Ulica records that belong to one
 * Mjesto. Each request opens its own Hibernate session from App's session factory, runs its query
 * inside a transaction, commits after reading and closes the session in finally, so no session or
 * entity state carries over between calls. Any HibernateException is rethrown as
 * DatabaseException, carrying the SQL error code and message when an SQLException caused it.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.Mjesto;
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

@Path("Mjesto")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class MjestoResource {

    /**
     * Returns one page of Mjesto rows, narrowed by a case-insensitive naziv prefix and an exact
     * opcina value; an empty filter adds no restriction, so the defaults list every Mjesto. The
     * page size first passes through App.getListPageSize, and sortBy goes through SortByUniques
     * together with "sifra".
     */
    @GET
    public List<Mjesto> getIt(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("") @QueryParam("opcina") String filterOpcina,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {

        Session session = null;
        Transaction tx = null;
        // Every catch branch throws, so this is definitely assigned whenever the method reaches
        // its return.
        List<Mjesto> list;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // NEVER build a query string with user input in it
            Criteria criteria = session.createCriteria(Mjesto.class);
            if (!filterNaziv.isEmpty()) {
                // The typed text is not escaped, so any % or _ in it also act as LIKE wildcards;
                // naziv=Zag becomes Zag% and matches Zagreb in any letter case.
                criteria.add(Restrictions.like("naziv", filterNaziv + '%').ignoreCase()); // pocetak
            }
            if (!filterOpcina.isEmpty()) {
                criteria.add(Restrictions.eq("opcina", filterOpcina));
            }

            // Page number starts at 1
            pageSize = App.getListPageSize(pageSize);
            // The offset is (pageNumber - 1) times the resolved size; pageNumber 3 with a size of
            // 20 skips 40 rows and reads at most 20.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));

            // The unchecked cast holds because the Criteria was created for Mjesto.
            list = (List<Mjesto>) criteria.list();

            session.getTransaction().commit();

        } catch (HibernateException ex) {
            // A JDBC cause gives the client the vendor error code before the driver message, for
            // example "1400 " followed by the text; otherwise only Hibernate's own message is
            // passed on.
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            // This runs on success and after the DatabaseException is thrown, so the session is
            // released either way; the null check covers a failure inside openSession.
            if (null != session && session.isOpen()) {
                session.close();
            }
        }
        return list;
    }

    /**
     * Returns every matching Ulica of the Mjesto in the path without paging, further filtered by the
     * naziv and mjesto query parameters.
     */
    @GET
    @Path("{sifra}/Ulica")
    public List<Ulica> getUlica(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("") @QueryParam("mjesto") String filterMjesto,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy,
            @PathParam("sifra") String sifra) {

        Session session = null;
        Transaction tx = null;
        List<Ulica> list;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // NEVER build a query string with user input in it
            Criteria criteria = session.createCriteria(Ulica.class);
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", '%' + filterNaziv + "%").ignoreCase()); // bilo gdje
            }
            // The path sifra always restricts mjesto, and a mjesto query value adds a second
            // equality joined by AND, so any value other than the path sifra returns an empty
            // list.
            criteria.add(Restrictions.eq("mjesto", sifra));
            if (!filterMjesto.isEmpty()) {
                criteria.add(Restrictions.eq("mjesto", filterMjesto));
            }
            // No paging is set here, so the whole matching set is read at once, and the second
            // argument to addId is "id" rather than "sifra".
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
     * Loads one Mjesto by its primary key; session.get yields null when no row has that sifra, and
     * that null is returned unchanged.
     */
    @GET
    @Path("{sifra}")
    public Mjesto getBySifra(@PathParam("sifra") String sifra) {

        Session session = null;
        Transaction tx = null;
        Mjesto record = null;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            record = session.get(Mjesto.class, sifra);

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
