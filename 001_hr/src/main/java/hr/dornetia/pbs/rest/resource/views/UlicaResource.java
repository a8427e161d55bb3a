/*
 * Serves read-only JSON lookups of Ulica records: a list filtered by a name prefix and by mjesto,
 * paged and sorted, and one record by id. Each request opens its own Hibernate session from App's
 * session factory, reads inside a transaction, commits, and closes the session in finally.
 * Hibernate failures become DatabaseException, and the message includes the SQL error code when
 * the cause is an SQLException.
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
import javax.ws.rs.core.MediaType;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

@Path("Ulica")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class UlicaResource {
    
    /**
     * Lists Ulica rows. The two filters combine with AND, and each is skipped when its parameter
     * is empty. Page numbers below 1 count as 1, and the page size first goes through
     * App.getListPageSize. Unlike the other lookup resources, the field handed to
     * SortByUniques.addId here is id, not sifra.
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
            Criteria criteria = session.createCriteria(Ulica.class);
            //Create filter
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
            }
            if (!filterMjesto.isEmpty()) {
                // mjesto must match exactly and case-sensitively, while naziv above is a
                // case-insensitive prefix match.
                criteria.add(Restrictions.eq("mjesto", filterMjesto));
            }
            //Create paging
            pageSize = App.getListPageSize(pageSize);
            if (pageNumber < 1) {
                pageNumber = 1;
            }
            // Example: pageNumber 2 with a resolved page size of 50 returns rows 50 to 99 of the
            // sorted result.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            //Create sorting
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "id"));
            // Create list
            list = criteria.list();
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
        return list;
    }

    /**
     * REST method GET: Ulica/{id}
     *
     * @param id
     * @return Ulica entity data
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
            // The path value is passed to session.get as a String key; an unknown id returns null
            // rather than an error.
            record = session.get(Ulica.class, id);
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
