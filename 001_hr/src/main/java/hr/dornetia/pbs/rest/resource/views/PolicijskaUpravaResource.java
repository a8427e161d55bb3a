/*
 * Serves top-level OrganizacijskaJedinica records, meaning units without a nadredjenaSifra, under
 * the PolicijskaUprava path: a paged list and one record by sifra. The list enforces the top-level
 * rule in the query, while the single lookup checks it after loading. Users whose access level is
 * not 1 are limited to their own PU, read from the UserDetailsEx principal in the Spring Security
 * context. Each call opens and closes its own Hibernate session and maps Hibernate failures to
 * DatabaseException.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.OrganizacijskaJedinica;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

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
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@Path("PolicijskaUprava")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class PolicijskaUpravaResource {
    /**
     * REST method GET: PolicijskaUprava/
     * 
     * @param filterNaziv
     * @param pageNumber
     * @param pageSize
     * @param sortBy
     * @return list of OrganizacijskaJedinica entities 
     */
    @GET
    public List<OrganizacijskaJedinica> getIt(
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy
            ) {
        Session session = null;
        Transaction tx = null;
        List<OrganizacijskaJedinica> list;
        // get the logged-in user from the security context
        SecurityContext context = SecurityContextHolder.getContext();
        Object principal = context.getAuthentication().getPrincipal();
        User user = ((UserDetailsEx) principal).getUser();
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();
            Criteria criteria = session.createCriteria(OrganizacijskaJedinica.class);
            // razina ovlasti 1 je MUP
            // razina ovlasti 2 je PU
            //Create filter
            if (!filterNaziv.isEmpty()) {
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
            }
            // Any level other than 1 sees only the unit whose sifra equals the user's PU, whatever
            // the naziv filter asks for.
            if (user.getRazinaOvlasti().intValue() != 1) {
                    criteria.add(Restrictions.eq("sifra", user.getPU()));
            } 
            // Only rows whose nadredjenaSifra is SQL NULL are listed, for every access level.
            criteria.add(Restrictions.isNull("nadredjenaSifra"));
            //Create paging
            pageSize = App.getListPageSize(pageSize);
            if (pageNumber < 1) {
                pageNumber = 1;
            }
            // Example: pageNumber 4 with a resolved page size of 10 skips 30 rows; a pageNumber of
            // 0 or less starts at row 0.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            //Create sorting
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));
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
     * REST method GET: PolicijskaUprava/{sifra}
     * 
     * @param sifra
     * @return OrganizacijskaJedinica entity data
     */
    @GET
    @Path("{sifra}")
    public OrganizacijskaJedinica getBySifra(@PathParam("sifra") String sifra) {
        Session session = null;
        Transaction tx = null;
        OrganizacijskaJedinica record = null;
        // get the logged-in user from the security context
        SecurityContext context = SecurityContextHolder.getContext();
        Object principal = context.getAuthentication().getPrincipal();
        User user = ((UserDetailsEx) principal).getUser();
        // A user whose PU equals the configured main unit code (property pbs.glavna.oj, compared
        // ignoring case) gets an empty nadleznaPU, which turns off the per-PU check below. Every
        // other user is checked against their own PU.
        String nadleznaPU;
        // identificira se PU za koju se dohvaca detaljni opis
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
            nadleznaPU = "";
        } else {
            nadleznaPU = user.getPU();
        }
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // The record is loaded before any access check, so a missing row and a hidden row both
            // end as null.
            record = session.get(OrganizacijskaJedinica.class, sifra);

            session.getTransaction().commit();
            // A record with a non-empty nadredjenaSifra is a subordinate unit and is hidden from
            // every user, level 1 included. A null or empty parent code counts as top level.
            if ((null != record) && (null != record.getNadredjenaSifra()) && (!record.getNadredjenaSifra().isEmpty())) {
                // zapis je PP, a ne PU
                record = null;
            } else {
                // The requested sifra must equal nadleznaPU, ignoring case, only when the user is
                // not level 1 and nadleznaPU is non-empty. Example: a user with PU "ab" asking for
                // "AB" still gets the record.
                if ((user.getRazinaOvlasti().intValue() != 1) && !nadleznaPU.isEmpty()) {
                    // PU osnovni podaci za PU koja nije njegova
                    if (!nadleznaPU.equalsIgnoreCase(sifra)) {
                        record = null;
                    }
                }
            }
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
