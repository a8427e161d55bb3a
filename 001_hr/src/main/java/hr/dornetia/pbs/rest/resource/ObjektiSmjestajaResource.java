/*
 * Serves a JSON REST resource for accommodation objects (ObjektSmjestaja): a filtered, paged list,
 * single reads, reading and deleting an object's passwords, and admin-only updates of either the
 * whole record or just its status. Each public method reads the caller's User from the Spring
 * security context and limits access by authority level. Level 1 sees everything. Level 2 is held
 * to its police directorate unless its PU is the configured main unit, and any other level is held
 * to its police station. Database work shares one lazily opened Hibernate session kept in a field:
 * getSession opens it and begins a transaction, the method commits, and closeSession closes it in
 * every finally block. Updates validate input with checkFormalErrors, merge non-null fields with
 * prepareForUpdate and check references with checkForeignKey, and only after the commit do they
 * queue notification emails and eGradjani inbox messages through App's message pool.
 */
package hr.dornetia.pbs.rest.resource;

import hr.dornetia.pbs.db.entity.Lozinka;
import hr.dornetia.pbs.db.entity.Mjesto;
import hr.dornetia.pbs.db.entity.ObjektSmjestaja;
import hr.dornetia.pbs.db.entity.ObjektSmjestajaView;
import hr.dornetia.pbs.db.entity.Opcina;
import hr.dornetia.pbs.db.entity.OrganizacijskaJedinica;
import hr.dornetia.pbs.db.entity.Ulica;
import hr.dornetia.pbs.db.entity.VrstaObjekta;
import hr.dornetia.pbs.db.entity.ZahtjevKorisnika;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.ListRecord;
import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;
import hr.dornetia.pbs.rest.resource.enums.TipZahtjeva;
import hr.dornetia.pbs.rest.resource.enums.ValueError;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.NullParamException;
import hr.dornetia.pbs.rest.resource.exception.ParamException;
import hr.dornetia.pbs.rest.resource.exception.RoleException;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Mounted at the ObjektSmjestaja path. Responses are UTF-8 JSON and request bodies are read as
 * JSON, which is how the ObjektSmjestaja arguments of the PUT methods arrive.
 */
@Path("ObjektSmjestaja")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json") 
public class ObjektiSmjestajaResource {
    
    /**
     * Shared by getSession and closeSession, with null meaning no open session. A public method
     * reuses this one session for all its queries, so its lookups, checks and update run in one
     * transaction. The finally block resets it to null, so the next call opens a fresh session.
     */
    private Session sess = null;
    
    @Context
    HttpServletRequest webRequest;

    /**
     * Returns one page of ObjektSmjestajaView rows plus the total count of matches. Empty strings,
     * the defaults, mean a filter is not applied. Every applied filter is ANDed with the caller's
     * area restriction, so a directorate-level user who asks for another nadleznaPU gets a count
     * of 0 and no data.
     */
    @GET   
    public ListRecord getIt(@DefaultValue("") @QueryParam("korisnickoIme") String filterKorisnickoIme,
                            @DefaultValue("") @QueryParam("korisnickoImeID") String filterKorisnickoImeID,
                            @DefaultValue("") @QueryParam("nadleznaPU") String filterNadleznaPU,
                            @DefaultValue("") @QueryParam("nadleznaPP") String filterNadleznaPP,
                            @DefaultValue("") @QueryParam("vrstaObjekta") String filterVrstaObjekta,
                            @DefaultValue("") @QueryParam("nazivObjekta") String filterNazivObjekta,
                            @DefaultValue("") @QueryParam("nazivVlasnika") String filterNazivVlasnika,
                            @DefaultValue("") @QueryParam("email") String filterEmail,
                            @DefaultValue("") @QueryParam("opcina") String filterOpcina,
                            @DefaultValue("") @QueryParam("mjesto") String filterMjesto,
                            @DefaultValue("") @QueryParam("statusObjekta") String filterStatusObjekta,
                            @DefaultValue("") @QueryParam("oibVlasnika") String filterOibVlasnika,
                            @DefaultValue("") @QueryParam("oibJS") String filterOibJS,
                            @DefaultValue("") @QueryParam("prezime") String filterPrezime,
                            @DefaultValue("1") @QueryParam("pageNumber")  int pageNumber,
                            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
                            @DefaultValue("") @QueryParam("sortBy") String sortBy)  {

        ListRecord list = new ListRecord();
        
        SecurityContext context = SecurityContextHolder.getContext();
        Object              principal = context.getAuthentication().getPrincipal();
        // The principal is cast to UserDetailsEx to reach the application User. That user's PU, PP
        // and authority level drive every access decision in this method.
        User                user = ((UserDetailsEx) principal).getUser();
        String              nadleznaPU;
        
        // A user whose PU equals, ignoring case, the main unit code from pbs.glavna.oj (or the
        // default when the property is missing) gets an empty nadleznaPU. The checks below treat
        // that as no directorate restriction.
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000")))
            nadleznaPU = "";
        else
            nadleznaPU = user.getPU();
        
        try {
            // The ID filter below parses with Long.parseLong. A non-numeric value throws
            // NumberFormatException, which the HibernateException catch does not take, so it
            // leaves the method after closeSession has run.
            Criteria criteria = getSession().createCriteria(ObjektSmjestajaView.class);

            // filter by ID
            if (!filterKorisnickoImeID.isEmpty())
                criteria.add(Restrictions.eq("korisnickoImeID", Long.parseLong(filterKorisnickoImeID)));
            
            // restrict by the user's organisational unit
            if (user.getRazinaOvlasti() != 1) {
                // Level 1 skips this whole block. At level 2, a non-empty nadleznaPU restricts
                // rows to that directorate; a main-unit user (empty nadleznaPU) is restricted to
                // their own PP when they have one, and otherwise not at all. Any level other than
                // 1 and 2 is always restricted to the user's PP.
                if (user.getRazinaOvlasti() == 2) {
                    // filter by police directorate
                    if (!nadleznaPU.isEmpty())
                        criteria.add(Restrictions.eq("nadleznaPU", nadleznaPU));
                    else if (null != user.getPP() && !user.getPP().isEmpty())
                        criteria.add(Restrictions.eq("nadleznaPP", user.getPP()));
                    else if (!nadleznaPU.isEmpty())
                        criteria.add(Restrictions.eq("nadleznaPU", nadleznaPU));
                } else {
                    // filter by police station
                    criteria.add(Restrictions.eq("nadleznaPP", user.getPP()));
                }
            }
            
            // filter main page
            if(!filterKorisnickoIme.trim().isEmpty())
                criteria.add(Restrictions.like("korisnickoIme", '%' + filterKorisnickoIme.trim()+'%').ignoreCase() );
            // The main-page filters from here on are exact equality matches. Only the
            // korisnickoIme text above is trimmed and matched as a case-insensitive substring.
            if(!filterNadleznaPU.isEmpty())
                criteria.add(Restrictions.eq("nadleznaPU", filterNadleznaPU));
            if(!filterNadleznaPP.isEmpty())
                criteria.add(Restrictions.eq("nadleznaPP", filterNadleznaPP));
            if(!filterVrstaObjekta.isEmpty())
                criteria.add(Restrictions.eq("vrstaObjekta", filterVrstaObjekta));
            if(!filterOpcina.isEmpty())
                criteria.add(Restrictions.eq("opcina", filterOpcina));
            if(!filterMjesto.isEmpty())
                criteria.add(Restrictions.eq("mjesto", filterMjesto));
            
            // filter side panel
            if(!filterNazivObjekta.isEmpty())
                criteria.add(Restrictions.like("nazivObjekta", '%' + filterNazivObjekta +'%').ignoreCase() );
            // The side-panel text filters wrap the raw value in % wildcards without trimming. For
            // example, 'vila' matches 'Stara Vila', but ' vila' with a leading space only matches
            // names that contain that space.
            if(!filterNazivVlasnika.isEmpty())
                criteria.add(Restrictions.like("nazivVlasnika", '%' + filterNazivVlasnika +'%').ignoreCase() );
            if(!filterEmail.isEmpty())
                criteria.add(Restrictions.like("email", '%' + filterEmail +'%').ignoreCase() );
            // Status and both OIB filters are exact equality matches, unlike the substring filters
            // just above.
            if(!filterStatusObjekta.isEmpty())
                criteria.add(Restrictions.eq("statusObjekta", filterStatusObjekta));
            if(!filterOibVlasnika.isEmpty())
                criteria.add(Restrictions.eq("oibVlasnika", filterOibVlasnika));
            if(!filterOibJS.isEmpty())
                criteria.add(Restrictions.eq("oibJS", filterOibJS));

            // number of records for pagination function
            list.setCount((Long) criteria.setProjection(Projections.rowCount()).uniqueResult());
            // The row count is taken before pagination is set, so it counts every matching row,
            // not just one page. Removing the projection lets the same criteria return rows again.
            criteria.setProjection(null);

            // Clearing the projection leaves Hibernate's projection result transformer in place.
            // The transformer is therefore set back here so the query returns distinct
            // ObjektSmjestajaView entities.
            criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

            // pagination 
            pageSize = App.getListPageSize(pageSize);

            // adjust pageNumber
            if (pageNumber < 1)
                pageNumber = 1;
           // set requested pageNumber and pageSize
            criteria.setFirstResult((pageNumber - 1) * pageSize);
            // The offset is (pageNumber - 1) * pageSize, after pageNumber is raised to at least 1
            // and pageSize is replaced by App.getListPageSize. For example, page 3 of size 20
            // starts at row 40 and returns up to 20 rows; a page number of 0 or less is treated as
            // page 1.
            criteria.setMaxResults(pageSize);
            // set pageSize and pageNumber for response  
            list.setPageSize(pageSize);
            // The echoed pageSize is the value returned by App.getListPageSize, which may differ
            // from the pageSize query parameter.
            list.setPageNumber(pageNumber);

            // The sort string is passed through SortByUniques.addId with the korisnickoImeID
            // property before being applied. It only affects the page query, because the count has
            // already run.
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "korisnickoImeID"));
            
            list.setData(criteria.list());
            // The transaction was begun in getSession. Committing here ends it before closeSession
            // runs in finally.
            getSession().getTransaction().commit();
        } catch (HibernateException ex) {
            // A HibernateException caused by an SQLException is reported as the vendor error code
            // and message joined by a space, e.g. code 123 with message 'msg' gives '123 msg'. Any
            // other HibernateException passes on only its own message.
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else
                throw new DatabaseException(ex.getMessage());
        } finally {
            // Runs on success and failure alike, so the session never outlives the method. Closing
            // does not commit, so work from a failed request stays uncommitted.
            closeSession();
        }
        return list;
    }

    /**
     * Loads one view row by ID. It returns null both when the row does not exist and when it lies
     * outside the caller's area, so callers cannot tell the two cases apart.
     */
    @GET
    @Path("{korisnickoImeID}")
    public ObjektSmjestajaView getById(@PathParam("korisnickoImeID") Long korisnickoImeID) {
        ObjektSmjestajaView record = null;
        
        SecurityContext context = SecurityContextHolder.getContext();
        Object              principal = context.getAuthentication().getPrincipal();
        User                user = ((UserDetailsEx) principal).getUser();
        
        String nadleznaPU;     
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000")))
            nadleznaPU = "";
        else
            nadleznaPU = user.getPU();    
               
        try {
            record = getSession().get(ObjektSmjestajaView.class, korisnickoImeID);
            // The transaction is committed right after the read. The access check below works only
            // on the loaded object in memory.
            getSession().getTransaction().commit();
            if (null != record) {
                // check access by level, Administrator is par excelance
                if (user.getRazinaOvlasti() != 1) {
                    // Same levels as getIt. Level 1 passes; level 2 must match the record's PU
                    // unless the user is from the main unit; any other level must match the
                    // record's PP. All matches ignore case.
                    if (user.getRazinaOvlasti() == 2) {
                        // check police directorate
                        if (!nadleznaPU.isEmpty() && !nadleznaPU.equalsIgnoreCase(record.getNadleznaPU()))
                            record = null;
                    } else {
                        if (!user.getPP().equalsIgnoreCase(record.getNadleznaPP()))
                            record = null;
                    }
                }
            }
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else
                throw new DatabaseException(ex.getMessage());
        } finally {
            closeSession();
        }

        return (record);
    }

    /**
     * Returns the currently valid active password for Objekt Smjestaja
     * @param korisnickoImeID
     * @return 
     */
    @GET
    @Path("{korisnickoImeID}/Lozinka")
    public Lozinka getLozinka(@PathParam("korisnickoImeID") Long korisnickoImeID) {
        Lozinka record = null;
        ObjektSmjestajaView objektSmjestaja = null;
        List<ValueError> errorList = new ArrayList<>();
        
        SecurityContext context = SecurityContextHolder.getContext();
        Object              principal = context.getAuthentication().getPrincipal();
        User                user = ((UserDetailsEx) principal).getUser();
        
        String nadleznaPU;
        
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000")))
            nadleznaPU = "";
        else
            nadleznaPU = user.getPU();
        
        try {
            // check for the existence of particular object
            objektSmjestaja = getSession().get(ObjektSmjestajaView.class, korisnickoImeID);
            
            // A missing object raises ParamException with a BAD_VALUE error on korisnickoImeID,
            // whereas getById returns null in that case.
            if (objektSmjestaja == null) {
                errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                throw new ParamException(errorList);
            }
            
            // Failing the area check raises no error here. objektSmjestaja is cleared, the
            // password query is skipped, and the method returns null as if no password were
            // active.
            if (user.getRazinaOvlasti() != 1) {
                if (user.getRazinaOvlasti() == 2) {
                    // police directorate test
                    if (!nadleznaPU.isEmpty() && !nadleznaPU.equalsIgnoreCase(objektSmjestaja.getNadleznaPU()))
                            objektSmjestaja = null;
                } else {
                    // police station test
                    if (!user.getPP().equalsIgnoreCase(objektSmjestaja.getNadleznaPP()))
                        objektSmjestaja = null;
                }                   
            }

        // only those password that are status active
            if (objektSmjestaja != null) {
                // Filters by ID and status "1" in HQL. The validity dates are checked in Java
                // below, not in the query.
                List<Lozinka> resultLoz = getSession().createQuery("from Lozinka where korisnickoImeID=:idKorisnika and status=:statusLozinke")
                    .setParameter("idKorisnika", korisnickoImeID)
                    .setParameter("statusLozinke", "1")
                    .list();
            // find active password we have to check dates of introduction or date of revocation
                Iterator lozinke = resultLoz.iterator();

                // now is taken once, so every candidate is compared to the same instant.
                Date now = new Date();
                Lozinka lozinkaRec = null;

                while (lozinke.hasNext())  {
                    lozinkaRec = (Lozinka) lozinke.next();        

                    // The window is half-open: a password counts from datumUvodjenja inclusive up
                    // to datumUkidanja exclusive. With introduction at 10:00 and revocation at
                    // 12:00, a request at 10:00 gets the password and one at 12:00 does not. The
                    // first matching row in list order wins. A null date makes compareTo throw,
                    // which the generic catch reports as DatabaseException.
                    if (now.compareTo(lozinkaRec.getDatumUvodjenja()) >= 0 && 
                            now.compareTo(lozinkaRec.getDatumUkidanja()) < 0) {
                        record = lozinkaRec;
                        break;
                    }
                }
            }
            getSession().getTransaction().commit();
        } catch (ParamException ex) {
            // ParamException is rethrown before the generic Exception catch, so the client sees
            // the field error rather than a DatabaseException wrapper.
            throw ex;
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else
                throw new DatabaseException(ex.getMessage());
        } catch (Exception ex) {
            // Any other failure becomes a DatabaseException carrying the toString of its cause, or
            // of the exception itself when it has no cause.
            throw new DatabaseException((null != ex.getCause() ? ex.getCause() : ex).toString());
        } finally {
            closeSession();
        }

        return (record);
    }    
    
    
    /**
     * Brisanje lozinki objekta smjestaja
     * @param korisnickoImeID
     * @return 
     */
    @DELETE
    @Path("{korisnickoImeID}/Lozinka")
    public ReturnCode resetLozinke(@PathParam("korisnickoImeID") Long korisnickoImeID) {
        
        SecurityContext context = SecurityContextHolder.getContext();
        Object              principal = context.getAuthentication().getPrincipal();
        User                user = ((UserDetailsEx) principal).getUser();
        
        ObjektSmjestajaView objektSmjestaja = null;
        
        // Only admins may reset passwords. The role check runs before any session is opened, so a
        // refusal touches no database state.
        if (!user.isAdmin()) 
            throw new RoleException("Korisnik nema dozvolu za reset lozinke smještaja");
        
        String nadleznaPU;
        
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000")))
            nadleznaPU = "";
        else
            nadleznaPU = user.getPU();
        
        List<ValueError> errorList = new ArrayList<>();
        try {

            // check for the existence of particular object
            objektSmjestaja = getSession().get(ObjektSmjestajaView.class, korisnickoImeID);
            
            if (objektSmjestaja == null) {
                errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                throw new ParamException(errorList);
            }
            
            // Here, unlike getLozinka, failing the area check is an error. It throws
            // ParamException naming nadleznaPU or nadleznaPP, with the same text as a missing ID,
            // so the message alone does not reveal whether the object exists.
            if (user.getRazinaOvlasti() != 1) {
                if (user.getRazinaOvlasti() == 2) {
                    // police directorate test
                    if (!nadleznaPU.isEmpty() && !nadleznaPU.equalsIgnoreCase(objektSmjestaja.getNadleznaPU())) {
                        errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                        throw new ParamException(errorList);
                    }    
                } else {
                    // police station test
                    if (!user.getPP().equalsIgnoreCase(objektSmjestaja.getNadleznaPP())) {
                        errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                        throw new ParamException(errorList);
                    }    
                }                   
            }
            
            // A bulk HQL delete of every Lozinka row with this ID, whatever its status or dates.
            // executeUpdate runs directly in the database, not through entities loaded in the
            // session.
            getSession().createQuery("delete from Lozinka where korisnickoImeID= :korisnickoImeID")
                    .setLong("korisnickoImeID", korisnickoImeID)
                    .executeUpdate();

            // Nothing is deleted for good until this commit. An exception before it leaves the
            // transaction uncommitted when the session closes.
            getSession().getTransaction().commit();
        } catch (ParamException ex) {
            throw ex;
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else
                throw new DatabaseException(ex.getMessage());
        } catch (Exception ex) {
            throw new DatabaseException((null != ex.getCause() ? ex.getCause() : ex).toString());
        } finally {
            closeSession();
        }

        // Returns OK even when the object had no passwords to delete.
        return (new ReturnCode(ErrorCode.OK, "Ok"));
    }  
    
    
    /**
     * Promjena statusa Objekta Smjestaja, dozvoljena je samo administratoru.
     * Pri promjeni statusa iz aktivnog ili u aktivni salje se obavijest
     * objektu smještaja.
     * @param id
     * @param restIn
     * @return 
     */
    @PUT
    @Path("{id}/StatusObjekta")
    public ReturnCode updateStatusObjekta(@PathParam("id") Long id, ObjektSmjestaja restIn)
    {
        if(null == restIn)
            throw new NullParamException();
        
        // Only the status is taken from the body, and the ID comes from the path. Every other
        // field of restIn is ignored, so this method changes nothing but the status and
        // datumPromjene.
        ObjektSmjestaja rest = new ObjektSmjestaja();
        
        rest.setKorisnickoImeID(id);
        rest.setStatusObjekta(restIn.getStatusObjekta());
            
        List<ValueError> errorList = new ArrayList<>();
        if(null == rest.getKorisnickoImeID())
        {
            errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
            throw new ParamException(errorList);
        }
        
        SecurityContext context = SecurityContextHolder.getContext();
        Object              principal = context.getAuthentication().getPrincipal();
        User                user = ((UserDetailsEx) principal).getUser();
        
        // The admin check comes after the ID check but before any session is opened.
        if (!user.isAdmin()) 
            throw new RoleException("Korisnik nema dozvolu za ažuriranje objekta smještaja");
        
        String nadleznaPU;
        
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000")))
            nadleznaPU = "";
        else
            nadleznaPU = user.getPU();
        
        String      sendNiasOIB = null;
        String      message = null;
    
        try {
            // (re)get and attach original value
            ObjektSmjestaja record = getSession().get(ObjektSmjestaja.class, rest.getKorisnickoImeID());
            
            if(null == record) {
                errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                throw new ParamException(errorList);
            }
                        
            // get eGradjani request for later inbox forward
            Criteria criteria = getSession().createCriteria(ZahtjevKorisnika.class);
            // Looks up the object's eGradjani requests. The OIB of the first one returned becomes
            // the inbox recipient; if there are none, no inbox message is sent.
            criteria.add(Restrictions.eq("korisnickoImeID", rest.getKorisnickoImeID()));
            criteria.add(Restrictions.eq("vrstaZahtjeva", TipZahtjeva.E_GRADJANI.getValue()));
            List<ZahtjevKorisnika> zahtjevi = criteria.list();
            
            if (zahtjevi.size() > 0)
                sendNiasOIB = zahtjevi.get(0).getEgradjaniOib();
           
            // A notice is chosen only when the status crosses the active boundary, compared
            // ignoring case. A to S or P selects the inactive text, and S or P to A selects the
            // active text; A to A or S to P selects nothing and sends nothing.
            if(null != rest.getStatusObjekta() && 
               !rest.getStatusObjekta().equalsIgnoreCase("A") &&
               record.getStatusObjekta().equalsIgnoreCase("A")) {
                message = App.getAppProperties().getProperty("msg.objektSmjestaja.neaktivan");
                message.replace("$korisnickoIme", record.getKorisnickoIme());
                
            }else if(null != rest.getStatusObjekta() && 
               rest.getStatusObjekta().equalsIgnoreCase("A") &&
               !record.getStatusObjekta().equalsIgnoreCase("A")) {
                message = App.getAppProperties().getProperty("msg.objektSmjestaja.aktivan");
                message.replace("$korisnickoIme", record.getKorisnickoIme());
                
            }   
            
            // Fills the $korisnickoIme$, $nazivObjekta$ and $homePage$ placeholders from the
            // stored record and the properties. It then turns each \n in the template into the
            // platform line separator.
            if(null != message) {
                message = message.replace("$korisnickoIme$", record.getKorisnickoIme());
                message = message.replace("$nazivObjekta$", record.getNazivObjekta());
                message = message.replace("$homePage$", App.getAppProperties().getProperty("pbs.homePage", ""));
                message = message.replace("\n", System.getProperty("line.separator"));
            }
    
            // The new status is set on the persistent record before the area check. If that check
            // then throws, the transaction is never committed.
            record.setStatusObjekta(rest.getStatusObjekta());
            
            // Area errors are first collected into errorList and thrown together after the branch,
            // not at the first mismatch.
            if (user.getRazinaOvlasti() != 1) {
                if (user.getRazinaOvlasti() == 2) {
                    // police directorate test
                    if (!nadleznaPU.isEmpty() && !nadleznaPU.equalsIgnoreCase(record.getNadleznaPU())) {
                        errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                    }    
                } else {
                    // police station test
                    if (!user.getPP().equalsIgnoreCase(record.getNadleznaPP())) {
                        errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                    }    
                }                   
                if (errorList.size() > 0) {
                    throw new ParamException(errorList);
                }    
            }
           
            // datumPromjene is stamped with the server's current time on every status update that
            // reaches this point.
            record.setDatumPromjene(new Date());
            
            getSession().update(record);
            
            getSession().getTransaction().commit();
                      
            // Notifications are queued only after the commit has succeeded, so a failed update
            // sends nothing. Each recipient, the stored email and the eGradjani OIB, is skipped
            // when it is null or empty.
            if (null != message && !message.isEmpty()) {
                if (null != record.getEmail() && !record.getEmail().isEmpty())
                    App.getMessagePool().putEmail(record.getEmail(), message);
                if (null != sendNiasOIB && !sendNiasOIB.isEmpty())
                    App.getMessagePool().putInbox(sendNiasOIB, message);
            }
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else
                throw new DatabaseException(ex.getMessage());
        } finally {
            closeSession();
        }
        return (new ReturnCode(ErrorCode.OK, "OK"));
    }
  
  
    /**
     * Azurira objekt smjestaja i salje obavijest o izmjeni.
     * @param rest
     * @return 
     */
    @PUT
    public ReturnCode update(ObjektSmjestaja rest) {
        if(null == rest)
            throw new NullParamException();
        // set empty to all null strings, just to avoid null reference exception in checkForm
        // (email and OIB JS stay null: left out, they keep the stored value, as an empty one would erase it)
        if(null == rest.getKorisnickoIme())
            rest.setKorisnickoIme("");
        if(null == rest.getNadleznaPU())
            rest.setNadleznaPU("");
        if(null == rest.getNadleznaPP())
            rest.setNadleznaPP("");
        if(null == rest.getVrstaObjekta())
            rest.setVrstaObjekta("");
        if(null == rest.getOpcina())
            rest.setOpcina("");
        if(null == rest.getMjesto())
            rest.setMjesto("");
        if(null == rest.getUlica())
            rest.setUlica("");
        if(null == rest.getKucniBroj())
            rest.setKucniBroj("");
        if(null == rest.getOibVlasnika())
            rest.setOibVlasnika("");
        if(null == rest.getIndikatorVlasnistva())
            rest.setIndikatorVlasnistva("");
        if(null == rest.getNazivObjekta())
            rest.setNazivObjekta("");
        if(null == rest.getNazivVlasnika())
            rest.setNazivVlasnika("");
        if(null == rest.getAdresa())
            rest.setAdresa("");
        if(null == rest.getTelefon())
            rest.setTelefon("");
           
        // Because the fields above default to "", a body that omits any of them fails
        // checkFormalErrors with REQUIRED_VALUE. Among the fields that checkFormalErrors and
        // prepareForUpdate handle, only email, oibJS and statusObjekta can be left out to keep
        // their stored values.
        List<ValueError> errorList = new ArrayList<>();
        if(null == rest.getKorisnickoImeID())
        {
            errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
            throw new ParamException(errorList);
        }
        
        SecurityContext context = SecurityContextHolder.getContext();
        Object              principal = context.getAuthentication().getPrincipal();
        User                user = ((UserDetailsEx) principal).getUser();
        
        if (!user.isAdmin()) 
            throw new RoleException("Korisnik nema dozvolu za ažuriranje objekta smještaja");
        
        String nadleznaPU;
        
        if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000")))
            nadleznaPU = "";
        else
            nadleznaPU = user.getPU();
        
        String      sendNiasOIB = null;
        String      eMail = null, eMailNew = null;
        String      message = null;
    
        // Formal checks run before the session is opened, so malformed input costs no database
        // access. All field errors come back together in one ParamException.
        checkFormalErrors(errorList, rest);
        if(errorList.size() > 0)
            throw new ParamException(errorList);

        try {
            // (re)get and attach original value
            ObjektSmjestaja record = getSession().get(ObjektSmjestaja.class, rest.getKorisnickoImeID());
            
            if(null == record) {
                errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                throw new ParamException(errorList);
            }
            
            // check for duplicate username
            if(null != rest.getKorisnickoIme())
            {
                // Searches for another record (a different ID) that already uses the requested
                // username, by exact equality. Any hit is a UNIQUE_VALUE error reported against
                // korisnickoImeID.
                Criteria criteria = getSession().createCriteria(ObjektSmjestaja.class);
                criteria.add(Restrictions.ne("korisnickoImeID", rest.getKorisnickoImeID()));
                criteria.add(Restrictions.eq("korisnickoIme", rest.getKorisnickoIme()));
                
                if(criteria.list().size() > 0)
                {
                    errorList.add(new ValueError("korisnickoImeID", ValueError.Error.UNIQUE_VALUE, "Korisničko ime već postoji"));
                    throw new ParamException(errorList);
                }    
            }
                        
            // get eGradjani request for later inbox forward
            Criteria criteria = getSession().createCriteria(ZahtjevKorisnika.class);
            // Same eGradjani lookup as in updateStatusObjekta: the OIB of the first request found,
            // if any, receives an inbox copy.
            criteria.add(Restrictions.eq("korisnickoImeID", rest.getKorisnickoImeID()));
            criteria.add(Restrictions.eq("vrstaZahtjeva", TipZahtjeva.E_GRADJANI.getValue()));
            List<ZahtjevKorisnika> zahtjevi = criteria.list();
            
            if (zahtjevi.size() > 0)
                sendNiasOIB = zahtjevi.get(0).getEgradjaniOib();
            
            eMail = record.getEmail();
            // eMail is the stored address and eMailNew the one sent in the body. A null eMailNew
            // means the address stays unchanged.
            eMailNew = rest.getEmail();
            
            // The status branches mirror updateStatusObjekta. When the status does not cross the
            // active boundary, a general change notice is built from msg.objektSmjestaja.izmjena.
            // It is followed by the new-username text if the username differs ignoring case, or by
            // the text for other changes otherwise.
            if(null != rest.getStatusObjekta() && 
               !rest.getStatusObjekta().equalsIgnoreCase("A") &&
               record.getStatusObjekta().equalsIgnoreCase("A")) {
                message = App.getAppProperties().getProperty("msg.objektSmjestaja.neaktivan");
                message.replace("$korisnickoIme$", record.getKorisnickoIme());
                
            }else if(null != rest.getStatusObjekta() && 
               rest.getStatusObjekta().equalsIgnoreCase("A") &&
               !record.getStatusObjekta().equalsIgnoreCase("A")) {
                message = App.getAppProperties().getProperty("msg.objektSmjestaja.aktivan");
                message.replace("$korisnickoIme$", record.getKorisnickoIme());
            }
            else {
                message = App.getAppProperties().getProperty("msg.objektSmjestaja.izmjena");
                if(null != rest.getKorisnickoIme() && 
                        !record.getKorisnickoIme().equalsIgnoreCase(rest.getKorisnickoIme()))
                    message += App.getAppProperties().getProperty("msg.objektSmjestaja.novoKorisnickoIme");
                else
                    message += App.getAppProperties().getProperty("msg.objektSmjestaja.izmjenaOstalo");
            }  
          
            // An email suffix is added only when an address was stored and one was sent. A
            // different non-empty address appends the new-email text, and an empty one appends the
            // removed-email text. A sent address that differs only in letter case appends nothing,
            // because the comparison ignores case.
            if (null != eMailNew && null != eMail && !eMail.isEmpty() ) {
                if (null != eMailNew &&  !eMailNew.isEmpty()) {
                    if (!eMail.equalsIgnoreCase(eMailNew))
                        message += App.getAppProperties().getProperty("msg.objektSmjestaja.noviEmail");
                }
                else
                    message += App.getAppProperties().getProperty("msg.objektSmjestaja.obrisanEmail");
            }
    
            // Placeholders are filled from the record before prepareForUpdate merges the body, so
            // $korisnickoIme$ and $nazivObjekta$ show the stored values, not the new ones. $eMail$
            // is filled only when an address was sent.
            if(null != message) {
                message = message.replace("$korisnickoIme$", record.getKorisnickoIme());
                message = message.replace("$nazivObjekta$", record.getNazivObjekta());
                message = message.replace("$homePage$", App.getAppProperties().getProperty("pbs.homePage", ""));
                
                if (null != eMailNew)
                    message = message.replace("$eMail$", eMailNew);
            }
            
            // the access check below is against the PU/PP stored before the update
            String storedPU = record.getNadleznaPU(), storedPP = record.getNadleznaPP();
            // inject non-null fields of rest into persistent record
            prepareForUpdate(record, rest);
                    
            // check foreign keys
            checkForeignKey(record, errorList);
            
            // checkForeignKey ran on the merged record, so references kept from the stored row are
            // checked as well. Its errors are thrown here, before the area check.
            if(errorList.size() > 0)
                throw new ParamException(errorList);
            
            // check access by level
            if (user.getRazinaOvlasti() != 1) {
                // Because the stored values decide access, a level-2 or station user must own the
                // record as it was. The PU or PP in the body does not grant or deny access.
                if (user.getRazinaOvlasti() == 2) {
                    // police directorate test
                    if (!nadleznaPU.isEmpty() && !nadleznaPU.equalsIgnoreCase(storedPU))
                        errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                } else {
                    // police station test
                    if (!user.getPP().equalsIgnoreCase(storedPP))
                        errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                }                   
                if (errorList.size() > 0) {
                    throw new ParamException(errorList);
                }    
            }
           
            record.setDatumPromjene(new Date());
            
            getSession().update(record);
            
            // The commit happens before any notice is queued. If it throws, the catch below turns
            // it into DatabaseException and no mail goes out.
            getSession().getTransaction().commit();
            
            // The notice goes to the old address, and also to the new one when it differs ignoring
            // case, so a changed address is told at both. It also goes to the eGradjani inbox.
            // Each recipient is skipped when it is null or empty.
            if (null != message && !message.isEmpty()) {
                if (null != eMail && !eMail.isEmpty())
                    App.getMessagePool().putEmail(eMail, message);
                if (null != eMailNew && !eMailNew.isEmpty() && !eMailNew.equalsIgnoreCase(eMail))
                    App.getMessagePool().putEmail(eMailNew, message);
                if (null != sendNiasOIB && !sendNiasOIB.isEmpty())
                    App.getMessagePool().putInbox(sendNiasOIB, message);
            }

        } catch (HibernateException ex) {
            if (ex.getCause() instanceof SQLException) {
                SQLException se = (SQLException) ex.getCause();
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else
                throw new DatabaseException(ex.getMessage());
        } finally {
            closeSession();
        }
        return (new ReturnCode(ErrorCode.OK, "OK"));
    }
  
    /**
     * Azurira objekt smjestaja zadan putem ID-a.
     * @param id
     * @param rest
     * @return 
     */
    @PUT
    @Path("{id}")
    public ReturnCode updateById(@PathParam("id") Long id, ObjektSmjestaja rest) {
        if(null == rest)
            throw new NullParamException();
        
        // The path ID overrides any korisnickoImeID in the body. The call is then handed to
        // update, which runs all the checks and opens and closes its own session.
        rest.setKorisnickoImeID(id);
        return(update(rest));
    }
    
    /**
     * Adds one ValueError per broken rule to errorList without throwing. A null field counts as
     * not supplied and is skipped, while an empty string counts as supplied and is an error for
     * required fields. Limits: korisnickoIme exactly 9 characters; nazivObjekta, nazivVlasnika,
     * adresa and email at most 64; oibVlasnika at most 11; oibJS at most 4; telefon at most 16.
     */
    private void checkFormalErrors(List<ValueError> errorList, ObjektSmjestaja record) {
        if (null != record.getKorisnickoIme()) {
            if (record.getKorisnickoIme().isEmpty())
                errorList.add(new ValueError("korisnickoIme", ValueError.Error.REQUIRED_VALUE, "Korisničko ime je obavezan podatak"));
            else if (record.getKorisnickoIme().length() != 9 )
                errorList.add(new ValueError("korisnickoIme", ValueError.Error.BAD_LENGHT, "Korisničko ime  mora imati 9 znakova"));
        }
        
        if (null != record.getVrstaObjekta() && record.getVrstaObjekta().isEmpty())
            errorList.add(new ValueError("vrstaObjekta", ValueError.Error.REQUIRED_VALUE, "Vrsta objekta je obavezan podatak"));
        
        if (null != record.getNazivObjekta()) {
            if (record.getNazivObjekta().isEmpty())
                errorList.add(new ValueError("nazivObjekta", ValueError.Error.REQUIRED_VALUE, "Naziv objekta je obavezan podatak"));
            else if (record.getNazivObjekta().length() > 64)
                errorList.add(new ValueError("nazivObjekta", ValueError.Error.BAD_LENGHT, "Naziv objekta smije imati najviše 64 slova"));
        }
        
        if (null != record.getOpcina() && record.getOpcina().isEmpty())
            errorList.add(new ValueError("opcina", ValueError.Error.REQUIRED_VALUE, "Grad/Općina je obavezan podatak"));
        
        if (null != record.getMjesto() && record.getMjesto().isEmpty())
            errorList.add(new ValueError("mjesto", ValueError.Error.REQUIRED_VALUE, "Mjesto je obavezan podatak"));
        
        if (null != record.getUlica() && record.getUlica().isEmpty())
            errorList.add(new ValueError("ulica", ValueError.Error.REQUIRED_VALUE, "Ulica je obavezan podatak"));
        
        if (null != record.getKucniBroj() && record.getKucniBroj().isEmpty())
            errorList.add(new ValueError("kucniBroj", ValueError.Error.REQUIRED_VALUE, "Kućni broj je obavezan podatak"));
        
        if (null != record.getOibVlasnika()) {
            if (record.getOibVlasnika().isEmpty())
                errorList.add(new ValueError("oibVlasnika", ValueError.Error.REQUIRED_VALUE, "OIB vlasnika je obavezan podatak"));
            else if (record.getOibVlasnika().length() > 11)
                errorList.add(new ValueError("oibVlasnika", ValueError.Error.BAD_LENGHT, "OIB vlasnika smije imati najviše 11 slova"));
        }
        
        // The ownership indicator must be exactly "0" or "1". Any other string, including "", is a
        // BAD_VALUE error.
        if (null != record.getIndikatorVlasnistva() && 
            !record.getIndikatorVlasnistva().equals("0")&&
            !record.getIndikatorVlasnistva().equals("1")) {
            errorList.add(new ValueError("indikatorVlasnistva", ValueError.Error.BAD_VALUE, "Indikator vlasništva mora biti 0-fizička osoba ili 1-pravni subjekt"));
        }
        
        // oibJS has only a length limit, so an empty value passes and can replace the stored one.
        if (null != record.getOibJS() && record.getOibJS().length() > 4)
            errorList.add(new ValueError("oibJS", ValueError.Error.BAD_LENGHT, "OIB JS smije imati najviše 4 slova"));
        
        if (null != record.getNazivVlasnika()) {
            if (record.getNazivVlasnika().isEmpty())
                errorList.add(new ValueError("nazivVlasnika", ValueError.Error.REQUIRED_VALUE, "Naziv vlasnika je obavezan podatak"));
            else if (record.getNazivVlasnika().length() > 64)
                errorList.add(new ValueError("nazivVlasnika", ValueError.Error.BAD_LENGHT, "Naziv vlasnika smije imati najviše 64 slova"));
        }
        
        if (null != record.getAdresa()) {
            if (record.getAdresa().isEmpty())
                errorList.add(new ValueError("adresa", ValueError.Error.REQUIRED_VALUE, "Adresa vlasnika je obavezan podatak"));
            else if (record.getAdresa().length() > 64 )
                errorList.add(new ValueError("adresa", ValueError.Error.BAD_LENGHT, "Adresa vlasnika smije imati najviše 64 slova"));
        }
        
        // An empty email passes both checks, which lets a client clear the address. A non-empty
        // one must be at most 64 characters and pass InternetAddress.validate; a value that is too
        // long skips the syntax check.
        if (null != record.getEmail()) {
            if (record.getEmail().length() > 64)
                errorList.add(new ValueError("email", ValueError.Error.BAD_LENGHT, "Email adresa vlasnika smije imati najviše 64 slova"));
            else if (!record.getEmail().isEmpty()) {
                try {
                    InternetAddress emailAddr = new InternetAddress(record.getEmail());
                    emailAddr.validate(); 
                } catch (AddressException ex) {
                    errorList.add(new ValueError("email", ValueError.Error.BAD_VALUE, "Email adresa vlasnika je neispravna"));       
                }  
            }
        }
        
        if (null != record.getTelefon()) {
            if (record.getTelefon().isEmpty())
                errorList.add(new ValueError("telefon", ValueError.Error.REQUIRED_VALUE, "Telefon je obavezan podatak"));  
            else if (record.getTelefon().length() > 16)
                errorList.add(new ValueError("telefon", ValueError.Error.BAD_LENGHT, "Telefo smije imati najviše 16 slova"));                 
        }
        
        // The status comparison here is case-sensitive: 'A', 'S' or 'P' pass and 'a' is rejected,
        // while the notice logic in the update methods compares statuses ignoring case.
        if (null != record.getStatusObjekta()  && 
                !record.getStatusObjekta().equals("A") &&
                !record.getStatusObjekta().equals("S") &&
                !record.getStatusObjekta().equals("P"))
            errorList.add(new ValueError("statusObjekta", ValueError.Error.BAD_VALUE, "Status objekta mora biti (A)ktivan, (S)uspenzija  ili (P)asivan"));
        
    }
    
    /**
     * Looks up each non-null reference by primary key in the current session and adds errors to
     * errorList rather than throwing. The caller passes the merged record, so every reference it
     * holds is checked.
     */
    private void checkForeignKey(ObjektSmjestaja record, List<ValueError> errorList) {      
        if (null != record.getNadleznaPU()) {
            OrganizacijskaJedinica rec = getSession().get(OrganizacijskaJedinica.class, record.getNadleznaPU());
            
            // nadleznaPU must exist and be a top-level unit. A unit with a non-empty
            // nadredjenaSifra is a subordinate one and is rejected as a directorate.
            if (null == rec) {
                errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Nepostojeća policijska uprava"));
            } else if (null != rec.getNadredjenaSifra() && !rec.getNadredjenaSifra().isEmpty()) {
                errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Nepostojeća policijska uprava"));
            }
        }
        
        if (null != record.getNadleznaPP()) {
            OrganizacijskaJedinica rec = getSession().get(OrganizacijskaJedinica.class, record.getNadleznaPP());
            
            // nadleznaPP must exist and either equal nadleznaPU ignoring case or have a non-empty
            // nadredjenaSifra. A PP equal to the PU passes even when it is a top-level unit, while
            // a different top-level unit fails.
            if (null == rec) {
                errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Nepostojeća policijska postaja"));
            } else {
                // must be subordinate unit
                if ((null == record.getNadleznaPU() || !record.getNadleznaPP().equalsIgnoreCase(record.getNadleznaPU())) &&    
                        (null == rec.getNadredjenaSifra() || rec.getNadredjenaSifra().isEmpty()))
                    errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Nepostojeća policijska postaja"));
            }
        }
        
        if (null != record.getVrstaObjekta()) {
            VrstaObjekta rec = getSession().get(VrstaObjekta.class, record.getVrstaObjekta());
            
            if (null == rec) {
                errorList.add(new ValueError("vrstaObjekta", ValueError.Error.BAD_VALUE, "Nepostojeća vrsta objekta"));
            }
        }
        
        if (null != record.getOpcina()) {
            Opcina rec = getSession().get(Opcina.class, record.getOpcina());
            
            if (null == rec) {
                errorList.add(new ValueError("opcina", ValueError.Error.BAD_VALUE, "Nepostojeća općina"));
            }
        }
        
        // The street is checked only inside this mjesto branch, so a record with a null mjesto
        // skips the street check. A street that exists must have a mjesto equal to the record's,
        // compared with equals.
        if (null != record.getMjesto()) {
            Mjesto mjesto = getSession().get(Mjesto.class, record.getMjesto());
            
            if (null == mjesto) {
                errorList.add(new ValueError("mjesto", ValueError.Error.BAD_VALUE, "Nepostojeće mjesto"));
            } 
        
            if (null != record.getUlica()) {
                Ulica ulica = getSession().get(Ulica.class, record.getUlica());

                if (null == ulica) {
                    errorList.add(new ValueError("ulica", ValueError.Error.BAD_VALUE, "Nepostojeća ulica"));
                } else {
                    // test if introduced street belongs elsewhere
                    if (!ulica.getMjesto().equals(record.getMjesto()))
                        errorList.add(new ValueError("ulica", ValueError.Error.BAD_VALUE, "Nepostojeća ulica"));
                }
            }
        }
    }
    
    /**
     * Copies each non-null field of rest onto the attached record, so null means keep the stored
     * value; korisnickoImeID and datumPromjene are not touched here. Because update first defaults
     * most strings to "", in practice only email, oibJS and statusObjekta stay unchanged when
     * omitted.
     */
    private void prepareForUpdate(ObjektSmjestaja record, ObjektSmjestaja rest) {
        
        if (null != rest.getKorisnickoIme())
            record.setKorisnickoIme(rest.getKorisnickoIme());
        
        if (null != rest.getNadleznaPU())
            record.setNadleznaPU(rest.getNadleznaPU());
        
        if (null != rest.getNadleznaPP())
            record.setNadleznaPP(rest.getNadleznaPP());
        
        if (null != rest.getVrstaObjekta())
            record.setVrstaObjekta(rest.getVrstaObjekta());
        
        if (null != rest.getNazivObjekta())
            record.setNazivObjekta(rest.getNazivObjekta());
        
        if (null != rest.getOpcina())
            record.setOpcina(rest.getOpcina());

        if (null != rest.getMjesto())
            record.setMjesto(rest.getMjesto());
        
        if (null != rest.getUlica())
            record.setUlica(rest.getUlica());
        
        if (null != rest.getKucniBroj())
            record.setKucniBroj(rest.getKucniBroj());
        
        if (null != rest.getOibVlasnika())
            record.setOibVlasnika(rest.getOibVlasnika());
        
        if (null != rest.getOibJS())
            record.setOibJS(rest.getOibJS());
        
        if (null != rest.getIndikatorVlasnistva())
            record.setIndikatorVlasnistva(rest.getIndikatorVlasnistva());
        
        if (null != rest.getNazivVlasnika())
            record.setNazivVlasnika(rest.getNazivVlasnika());

        if (null != rest.getAdresa())
            record.setAdresa(rest.getAdresa());
        
        if (null != rest.getEmail())
            record.setEmail(rest.getEmail());
        
        if (null != rest.getTelefon())
            record.setTelefon(rest.getTelefon());
        
        if (null != rest.getStatusObjekta())
            record.setStatusObjekta(rest.getStatusObjekta());
        
    }
    
//  -----------------------------------------------------------------------------
//  logic of resource access, running an existing session and closing a connection
//  -----------------------------------------------------------------------------    
    private Session getSession()
    {
        // On first use, opens a session from App's session factory and begins its transaction.
        // Later calls return the same session until closeSession. Callers commit through
        // getSession().getTransaction() themselves.
        if(null == sess)
        {
            sess = App.getSessionFactory().openSession();
            sess.beginTransaction();
        }
        
        return(sess);
    }
    
    private void closeSession()
    {
        // Does nothing when no session exists. Otherwise it closes the session if still open and
        // clears the field, so the next getSession starts a new session and transaction. It never
        // commits.
        if(null != sess)
        {
            if (sess.isOpen())
                sess.close();
            sess = null;
        }
    }
}
