/*
 * Serves read-only JSON lookups of police administrations, taken as OrganizacijskaJedinica rows
 * with no nadredjenaSifra. The list adds an isNull condition to a paged, name-filtered query; the
 * single lookup loads any unit by sifra and then hides units that do have a parent. Each call
 * opens its own session from App's factory, commits after reading and closes it in finally, and
 * any HibernateException becomes DatabaseException.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.OrganizacijskaJedinica;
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

@Path("PolicijskaUprava")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class PolicijskaUpravaResource {

    /**
     * Returns one page of top-level units whose naziv starts with the given text, ignoring case,
     * sorted through SortByUniques with "sifra".
     */
    @GET
    public List<OrganizacijskaJedinica> getIt(
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {

        Session session = null;
        Transaction tx = null;
        List<OrganizacijskaJedinica> list;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // NEVER build a query string with user input in it
            Criteria criteria = session.createCriteria(OrganizacijskaJedinica.class);
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + '%').ignoreCase()); // pocetak
            }
            // Uprave nemaju nadredjenu jedinicu
            criteria.add(Restrictions.isNull("nadredjenaSifra"));

            // Page number starts at 1
            pageSize = App.getListPageSize(pageSize);
            // Page 2 with a resolved size of 50 skips 50 rows and reads at most 50.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));

            list = (List<OrganizacijskaJedinica>) criteria.list();

            session.getTransaction().commit();

        } catch (HibernateException ex) {
            // The SQL error code precedes the message, for example "1400 " followed by the driver
            // text; without an SQLException cause only Hibernate's message is passed on.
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

    @GET
    @Path("{sifra}")
    public OrganizacijskaJedinica getBySifra(@PathParam("sifra") String sifra) {

        Session session = null;
        Transaction tx = null;
        OrganizacijskaJedinica record = null;

        try {

            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            record = session.get(OrganizacijskaJedinica.class, sifra);

            // The parent check runs after the commit, on the loaded entity.
            session.getTransaction().commit();
            
            // Samo jedinice bez nadredjene sifre su uprave
            if (null != record && null != record.getNadredjenaSifra() && !record.getNadredjenaSifra().isEmpty()) {
            	// A unit whose nadredjenaSifra is null or empty counts as an administration and is
            	// returned; an empty value passes here although the list query's isNull excludes
            	// it.
            	record = null;
            } 

        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            // Runs on every path, so the session is closed even when a DatabaseException is
            // thrown.
            if (null != session && session.isOpen()) {
                session.close();
            }
        }

        return record;
    }
}
