/*
 * Serves read-only JSON lookups of police stations, taken as OrganizacijskaJedinica rows that have
 * a nadredjenaSifra. The list can be narrowed to one parent unit with the pu query parameter; the
 * single lookup loads any unit by sifra and then hides units with no parent. Sessions are opened
 * per call from App's factory, committed after reading and closed in finally, and any
 * HibernateException becomes DatabaseException.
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

@Path("PolicijskaPostaja")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class PolicijskaPostajaResource {

    /**
     * Returns one page of stations, filtered by a case-insensitive naziv prefix and by parent,
     * sorted through SortByUniques with "sifra".
     */
    @GET
    public List<OrganizacijskaJedinica> getIt(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
    		@DefaultValue("") @QueryParam("pu") String filterPu,    		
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
            // Postaje su jedinice s nadredjenom upravom
            if (!filterPu.isEmpty()) {
                // Equality with the pu value already excludes rows whose parent is null, so the
                // isNotNull condition is needed only when no pu is given.
                criteria.add(Restrictions.eq("nadredjenaSifra", filterPu));
            } else {
            	// With no pu, every unit that has any parent is listed, across all parent units.
            	criteria.add( Restrictions.isNotNull("nadredjenaSifra"));
            }

            // Page number starts at 1
            pageSize = App.getListPageSize(pageSize);
            // The offset is (pageNumber - 1) times the resolved size; page 4 with a size of 10
            // starts after 30 rows.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));

            list = (List<OrganizacijskaJedinica>) criteria.list();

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

            // The parent check below runs after the commit, on the entity already loaded, so it
            // needs no open transaction.
            session.getTransaction().commit();
            
            // Samo jedinice s nadredjenom sifrom su postaje
            if (null != record && (null == record.getNadredjenaSifra() || record.getNadredjenaSifra().isEmpty())) {
            	// An empty nadredjenaSifra counts as no parent here, so such a unit comes back
            	// null, just as for an unknown sifra, although the list query's isNotNull would
            	// include it.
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
            if (null != session && session.isOpen()) {
                session.close();
            }
        }

        return record;
    }
}
