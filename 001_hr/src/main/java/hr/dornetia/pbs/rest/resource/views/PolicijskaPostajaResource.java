/*
 * Serves OrganizacijskaJedinica records under the PolicijskaPostaja path, limited by the access
 * level of the logged-in user from the Spring Security context. The list method turns that level
 * into Criteria restrictions before paging and sorting. The single-record method loads by key and
 * then blanks out records the user may not see. Both cast the principal to UserDetailsEx before
 * opening a session, and both use a session per request that is closed in finally.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.OrganizacijskaJedinica;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.GenericException;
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
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@Path("PolicijskaPostaja")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class PolicijskaPostajaResource {

    /**
     * REST method GET: PolicijskaPostaja/
     *
     * @param filterNaziv
     * @param filterPu
     * @param filterNadleznaPu
     * @param pageNumber
     * @param pageSize
     * @param sortBy
     * @return list of OrganizacijskaJedinica entities
     */
    @GET
    public List<OrganizacijskaJedinica> getIt(@DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("") @QueryParam("pu") String filterPu,
            @DefaultValue("") @QueryParam("nadleznaPU") String filterNadleznaPu,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy) {
        Session session = null;
        Transaction tx = null;
        List<OrganizacijskaJedinica> list = null;
        // get the logged-in user from the security context
        SecurityContext context = SecurityContextHolder.getContext();
        // The principal is read outside the try block. A missing authentication, or a principal
        // that is not a UserDetailsEx, fails here and is not turned into DatabaseException or
        // GenericException.
        Object principal = context.getAuthentication().getPrincipal();
        User user = ((UserDetailsEx) principal).getUser();
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();
            Criteria criteria = session.createCriteria(OrganizacijskaJedinica.class);
            // razina ovlasti 1 je MUP
            // razina ovlasti 2 je PU
            // Create filter
            if (filterNaziv.length() >= 3 && filterNaziv.substring(0, 3).equalsIgnoreCase("PP ")) {
                // A leading "PP " in any case is stripped because the level 1 and 2 filters put
                // their own prefixes in front of the text. Example: "pp Centar" becomes "Centar",
                // which then matches names containing "PP Centar", "PU Centar", "PPAP Centar",
                // "PPP Centar" or "PGP Centar".
                filterNaziv = filterNaziv.substring(3);
            }
            // pu wins when both are given. nadleznaPU is only a fallback, and when both are empty
            // a level 1 user gets no unit filter.
            if (filterPu.isEmpty()) {
                filterPu = filterNadleznaPu;
            }
            // Level 1 may narrow by filterPu, which matches that unit and the units whose
            // nadredjenaSifra is that unit. Level 2 is always pinned to the user's own PU, and the
            // pu parameters are ignored. Any other level gets only the unit whose sifra equals the
            // user's PP, with no name filter. For levels 1 and 2 the name patterns are added even
            // when filterNaziv is empty; each then reduces to a pattern such as "%PP %", so only
            // names holding one of the five prefixes followed by a space come back.
            if (user.getRazinaOvlasti().intValue() == 1) {
                //filter by PU
                if (!filterPu.isEmpty()) {
                    criteria.add(Restrictions.or(Restrictions.eq("nadredjenaSifra", filterPu), Restrictions.eq("sifra", filterPu)));
                }
                //add filter by PP
                criteria.add(Restrictions.or(
                        Restrictions.like("naziv", "%"+"PP "  + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv", "%"+"PU "  + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv", "%"+"PPAP "  + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv", "%"+"PPP " + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv", "%" + "PGP " + filterNaziv + "%").ignoreCase()));
            } else if (user.getRazinaOvlasti().intValue() == 2) {
                //filter by PU 
                criteria.add(Restrictions.or(Restrictions.eq("nadredjenaSifra", user.getPU()), Restrictions.eq("sifra", user.getPU())));
                //add filter by PP
                criteria.add(Restrictions.or(
                        Restrictions.like("naziv","%"+"PP "  + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv","%"+"PU "  + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv","%"+"PPAP "  + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv","%"+"PPP " + filterNaziv + "%").ignoreCase(),
                        Restrictions.like("naziv","%" + "PGP " + filterNaziv + "%").ignoreCase()));
            } else {
                //za PP njegova legalna konstelacija je = PP
                    criteria.add(Restrictions.eq("sifra", user.getPP()));
            }
            //Create paging
            pageSize = App.getListPageSize(pageSize);
            if (pageNumber < 1) {
                pageNumber = 1;
            }
            // Example: pageNumber 2 with a resolved page size of 25 starts at row 25.
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            criteria.setMaxResults(pageSize);
            // This order is added before the sortBy orders, so rows are first grouped by
            // nadredjenaSifra in descending order, and the requested sort only orders rows within
            // each group.
            criteria.addOrder(Order.desc("nadredjenaSifra"));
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
        } catch (Exception e) {
            // Catches anything else thrown inside the try, such as a null access level. A
            // DatabaseException thrown from the catch above is not caught again here.
            throw new GenericException(e.getMessage());
        } finally {
            if ((null != session) && session.isOpen()) {
                session.close();
            }
        }
        return list;
    }

    /**
     * REST method GET: PolicijskaPostaja/{sifra}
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
        try {
            session = App.getSessionFactory().openSession();
            tx = session.beginTransaction();

            // The record is loaded with no restriction. The access check below runs on the loaded
            // object, so a forbidden record ends as the same null result as a missing one.
            record = session.get(OrganizacijskaJedinica.class, sifra);
            
            session.getTransaction().commit();
            // Level 1 keeps every record. Level 2 keeps a record only when its key is the user's
            // PU or its nadredjenaSifra is that PU, compared case-sensitively; with PU "X", a unit
            // under "Y" comes back null. Any other level keeps only the unit whose key equals the
            // user's PP.
            if ((null != record) && (user.getRazinaOvlasti().intValue() != 1)) {
                if (user.getRazinaOvlasti().intValue() == 2) {
                    // PU vidi samo svoje PP i sebe
                    String pu = user.getPU();
                    if ((null == pu) || !(pu.equals(sifra) || pu.equals(record.getNadredjenaSifra()))) {
                        record = null;
                    }
                } else {
                    // PP vidi samo sebe
                    if (!sifra.equals(user.getPP())) {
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
