/*
 * Serves JSON endpoints through which a citizen user lists, reads, creates, edits and deletes
 * their own accommodation requests (ZahtjevKorisnika), reading the records through the view
 * ZahtjevKorisnikaView. Every handler takes the authenticated User from the Spring Security
 * context and only touches requests of type E_GRADJANI whose egradjaniOib matches that user's OIB.
 * Database work goes through getSession() from HibernateResource: each handler commits the
 * session's transaction on success, turns a HibernateException into a DatabaseException and calls
 * closeSession() in finally. Create and update run the same order of steps: fill in or lock
 * derived fields, call checkFormalErrors, then call checkForeignKey, then overwrite the
 * server-controlled fields. Update then copies the result into the stored entity through
 * prepareForUpdate. Both read endpoints blank the object data of requests that are not yet
 * received, unless the request is an insert request.
 */
package hr.dornetia.pbs.rest.resource;

import hr.dornetia.pbs.db.entity.Mjesto;
import hr.dornetia.pbs.db.entity.ObjektSmjestaja;
import hr.dornetia.pbs.db.entity.Opcina;
import hr.dornetia.pbs.db.entity.OrganizacijskaJedinica;
import hr.dornetia.pbs.db.entity.Ulica;
import hr.dornetia.pbs.db.entity.VrstaObjekta;
import hr.dornetia.pbs.db.entity.ZahtjevKorisnika;
import hr.dornetia.pbs.db.entity.ZahtjevKorisnikaView;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.ListRecord;
import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.entity.ZahtjevKorisnikaReturnData;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;
import hr.dornetia.pbs.rest.resource.enums.StatusZahtjeva;
import hr.dornetia.pbs.rest.resource.enums.TipZahtjeva;
import hr.dornetia.pbs.rest.resource.enums.ValueError;
import hr.dornetia.pbs.rest.resource.enums.VrstaZahtjeva;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.NullParamException;
import hr.dornetia.pbs.rest.resource.exception.ParamException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@Path("ZahtjevKorisnika")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class ZahtjevKorisnikaResource extends HibernateResource {

    private Session sess = null;

    /**
     * Lists the caller's requests in three steps on one Criteria: it counts the distinct ids that
     * match, takes one page of distinct ids, then loads the full view rows for those ids in the
     * requested sort order. Every filter is optional; an empty string means the filter is not
     * applied. pageNumber starts at 1. A non-numeric vrstaZahtjeva, statusZahtjeva or
     * korisnickoImeID raises NumberFormatException from parsing, and the HibernateException
     * handler does not catch it.
     */
    @GET
    public ListRecord getIt(@DefaultValue("") @QueryParam("korisnickoIme") String filterKorisnickoIme,
            @DefaultValue("") @QueryParam("korisnickoImeID") String filterKorisnickoImeID,
            @DefaultValue("") @QueryParam("statusZahtjeva") String filterStatusZahtjeva,
            @DefaultValue("") @QueryParam("vrstaZahtjeva") String filterVrstaZahtjeva,
            @DefaultValue("") @QueryParam("nadleznaPU") String filterNadleznaPU,
            @DefaultValue("") @QueryParam("nadleznaPP") String filterNadleznaPP,
            @DefaultValue("") @QueryParam("vrstaObjekta") String filterVrstaObjekta,
            @DefaultValue("") @QueryParam("nazivObjekta") String filterNazivObjekta,
            @DefaultValue("") @QueryParam("nazivVlasnika") String filterNazivVlasnika,
            @DefaultValue("") @QueryParam("opcina") String filterOpcina,
            @DefaultValue("") @QueryParam("mjesto") String filterMjesto,
            @DefaultValue("") @QueryParam("statusObjekta") String filterStatusObjekta,
            @DefaultValue("") @QueryParam("oibVlasnika") String filterOibVlasnika,
            @DefaultValue("") @QueryParam("oibJS") String filterOibJS,
            @DefaultValue("") @QueryParam("prezime") String filterPrezime,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("id") @QueryParam("sortBy") String sortBy) {
        ListRecord list = new ListRecord();
        SecurityContext context = SecurityContextHolder.getContext();
        // Casts the authentication details to User, so the details must be that type; the OIB read
        // from it scopes every query below.
        User user = (User)context.getAuthentication().getDetails();
        try {
            Criteria criteria = getSession().createCriteria(ZahtjevKorisnikaView.class);
            
            // dodaj kriterije za E-građani korisnike
            criteria.add(Restrictions.eq("tipZahtjeva", TipZahtjeva.E_GRADJANI.getValue()));
            // These two restrictions are always added first, so no filter combination can return
            // another user's requests or requests entered outside the e-citizen channel.
            criteria.add(Restrictions.eq("egradjaniOib", user.getOib()));
            
            if (!filterVrstaZahtjeva.isEmpty()) {
                criteria.add(Restrictions.eq("vrstaZahtjeva", Integer.parseInt(filterVrstaZahtjeva)));
            }
            if (!filterStatusZahtjeva.isEmpty()) {
                // A status filter of 0 selects requests with no status (IS NULL), meaning not yet
                // received; any other number must match exactly. Example: statusZahtjeva=0 adds
                // "statusZahtjeva is null", statusZahtjeva=2 adds "statusZahtjeva = 2".
                if (Integer.parseInt(filterStatusZahtjeva) == 0) {
                    criteria.add(Restrictions.isNull("statusZahtjeva"));
                } else {
                    criteria.add(Restrictions.eq("statusZahtjeva", Integer.parseInt(filterStatusZahtjeva)));
                }
            }
            if (!filterKorisnickoImeID.isEmpty()) {
                criteria.add(Restrictions.eq("korisnickoImeID", Long.parseLong(filterKorisnickoImeID)));
            }
            if (!filterKorisnickoIme.isEmpty()) {
                // Substring match that ignores case; the value is wrapped in % on both sides, so
                // "hotel" matches "Grand Hotel Split". Any % or _ typed by the client also acts as
                // a SQL LIKE wildcard.
                criteria.add(Restrictions.like("korisnickoIme", "%" + filterKorisnickoIme + "%").ignoreCase());
            }
            if (!filterNadleznaPU.isEmpty()) {
                criteria.add(Restrictions.eq("nadleznaPU", filterNadleznaPU));
            }
            if (!filterNadleznaPP.isEmpty()) {
                criteria.add(Restrictions.eq("nadleznaPP", filterNadleznaPP));
            }
            if (!filterVrstaObjekta.isEmpty()) {
                criteria.add(Restrictions.eq("vrstaObjekta", filterVrstaObjekta));
            }
            if (!filterOpcina.isEmpty()) {
                criteria.add(Restrictions.eq("opcina", filterOpcina));
            }
            if (!filterMjesto.isEmpty()) {
                criteria.add(Restrictions.eq("mjesto", filterMjesto));
            }
            if (!filterNazivObjekta.isEmpty()) {
                criteria.add(Restrictions.like("nazivObjekta", "%" + filterNazivObjekta + "%").ignoreCase());
            }
            if (!filterNazivVlasnika.isEmpty()) {
                criteria.add(Restrictions.like("nazivVlasnika", "%" + filterNazivVlasnika + "%").ignoreCase());
            }
            if (!filterStatusObjekta.isEmpty()) {
                criteria.add(Restrictions.eq("statusObjekta", filterStatusObjekta));
            }
            if (!filterOibVlasnika.isEmpty()) {
                criteria.add(Restrictions.eq("oibVlasnika", filterOibVlasnika));
            }
            if (!filterOibJS.isEmpty()) {
                criteria.add(Restrictions.eq("oibJS", filterOibJS));
            }

            // Counts distinct ids, so a request that appears in several view rows is counted once;
            // the total is the count of requests, not of rows.
            Projection idCountProjection = Projections.countDistinct("id");

            criteria.setProjection(idCountProjection);
            // A count projection returns a Long, which is narrowed to int for ListRecord.
            int totalResultCount = ((Long) criteria.uniqueResult()).intValue();

            if (totalResultCount < 1) {
                // With no matches only the data is set; count, pageNumber and pageSize keep
                // whatever defaults ListRecord has.
                list.setData(new ArrayList<>());
            } else {
                //paging and sublist of 'id'-s
                criteria.setProjection(Projections.distinct(Projections.property("id")));

                // The client's default of 0 goes through App.getListPageSize, which supplies the
                // page size actually applied and reported back.
                pageSize = App.getListPageSize(pageSize); //apply default page size

                // Converts the 1-based page number into a row offset: pageNumber 3 with pageSize
                // 20 skips 40 ids and returns ids 41 to 60 of the distinct list.
                criteria.setFirstResult((pageNumber - 1) * pageSize);
                criteria.setMaxResults(pageSize);

                list.setCount(totalResultCount);
                list.setPageNumber(pageNumber);
                list.setPageSize(pageSize);

                // Holds only the page's id values, not entities, because the projection is still
                // on "id".
                List uniqueSubList = criteria.list();

                // A page past the end (for example pageNumber 10 when there are 25 results and the
                // page size is 20) gives an empty id list; the count and paging fields set above
                // are still returned.
                if (uniqueSubList.size() < 1) {
                    list.setData(new ArrayList<>());
                } else {
                    //in case that projection on 'id' is not reset
                    criteria.setProjection(null);
                    // The same Criteria is reused for the second query, so the projection is
                    // dropped and the paging is reset. Otherwise the IN query would again return
                    // ids, or would be cut by the offset a second time. The filters added earlier
                    // still apply.
                    criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
                    criteria.setFirstResult(0);
                    criteria.setMaxResults(Integer.MAX_VALUE);
                    // Limits the full load to the ids of the current page. DISTINCT_ROOT_ENTITY
                    // then collapses duplicate rows of one request into one object in memory.
                    criteria.add(Restrictions.in("id", uniqueSubList));
                    criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);

                    // The order comes from sortBy, combined with "id" by SortByUniques.addId. The
                    // ids for the page were picked without this order, so the sort only orders
                    // rows inside the page.
                    SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "id"));

                    list.setData(criteria.list());
                }
            }
            // Commits only after both queries have run; the reads need no changes to be flushed.
            getSession().getTransaction().commit();
        } catch (HibernateException ex) {
            // When the cause is a JDBC SQLException, the vendor error code is put in front of its
            // message (for example "1234 message"), so the client sees the database error rather
            // than Hibernate's wrapper text.
            if (ex.getCause() instanceof java.sql.SQLException) {
                java.sql.SQLException se = ((java.sql.SQLException) ex.getCause());
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            // Runs on success and on any exception, including DatabaseException and
            // NumberFormatException, so the session is released on every path.
            closeSession();
        }
        
        // The blanking below runs after the session is closed, so the cleared values only change
        // the response and are not written back to the view. When there were no results, data is
        // the empty ArrayList set earlier and the loop does nothing.
        List<ZahtjevKorisnikaView> dataList = (List<ZahtjevKorisnikaView>) list.getData();
        for (ZahtjevKorisnikaView zahtjev : dataList) {
            // Applies only to requests that are not yet received (null status) and have a known
            // kind other than insert. An IZMJENA request with null status loses its location and
            // object fields; a BRISANJE request also loses its owner fields. Insert requests and
            // received requests are returned unchanged.
            if (zahtjev.getStatusZahtjeva()==null && zahtjev.getVrstaZahtjeva()!=null &&
                    zahtjev.getVrstaZahtjeva()!=VrstaZahtjeva.UNOS.getValue()) { // Ako zahtjev još nije zaprimljen, a nije zahtjev za unos

                if (zahtjev.getVrstaZahtjeva()==VrstaZahtjeva.BRISANJE.getValue()) { // Za zahtjev za brisanje, osim ključnih podataka obriši sve podatke o objektu
                    zahtjev.setOibVlasnika("");
                    zahtjev.setOibJS("");
                    zahtjev.setIndikatorVlasnistva("");
                    zahtjev.setNazivVlasnika("");
                    zahtjev.setAdresa("");
                    zahtjev.setEmail("");
                    zahtjev.setTelefon("");
                }
                // dodajZahtjev copies these fields from the existing accommodation object, so
                // blanking them hides that object's stored data from the citizen until the request
                // is received.
                zahtjev.setNadleznaPU("");
                zahtjev.setNadleznaPUNaziv("");
                zahtjev.setNadleznaPP("");
                zahtjev.setNadleznaPPNaziv("");
                zahtjev.setVrstaObjekta("");
                zahtjev.setVrstaObjektaNaziv("");
                zahtjev.setNazivObjekta("");
                zahtjev.setOpcina("");
                zahtjev.setOpcinaNaziv("");
                zahtjev.setMjesto("");
                zahtjev.setMjestoNaziv("");
                zahtjev.setUlica("");
                zahtjev.setUlicaNaziv("");
                zahtjev.setKucniBroj("");
            }
        }

        return list;
    }

    @GET
    @Path("{id}")
    public ZahtjevKorisnikaView getById(@PathParam("id") Long id) {
        ZahtjevKorisnikaView record = null;
        List<ZahtjevKorisnikaView> list = null;
        SecurityContext context = SecurityContextHolder.getContext();
        User user = (User)context.getAuthentication().getDetails();
        try {
            // Session.get returns null for an unknown id instead of throwing, which the checks
            // after closeSession rely on.
            record = getSession().get(ZahtjevKorisnikaView.class,
                    id);
            
            getSession().getTransaction().commit();
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof java.sql.SQLException) {
                java.sql.SQLException se = ((java.sql.SQLException) ex.getCause());
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            closeSession();
        }
        if (record!=null) {
            // The ownership checks run after the session is closed; they only work on the detached
            // object.
            if (record.getTipZahtjeva()!=TipZahtjeva.E_GRADJANI.getValue()) {
                return null;
            } else if ((record.getEgradjaniOib()==null) || (!record.getEgradjaniOib().equalsIgnoreCase(user.getOib()))) {
                return null;
            }
        }
        // Same blanking rule as in getIt: only requests that are not yet received and are not
        // insert requests are cleared, and only in the returned object.
        if (record!=null && record.getStatusZahtjeva()==null && record.getVrstaZahtjeva()!=null &&
                record.getVrstaZahtjeva()!=VrstaZahtjeva.UNOS.getValue()) {
            
            if (record.getVrstaZahtjeva()==VrstaZahtjeva.BRISANJE.getValue()) { // Za zahtjev za brisanje, osim ključnih podataka obriši sve podatke o objektu
                record.setOibVlasnika("");
                record.setOibJS("");
                record.setIndikatorVlasnistva("");
                record.setNazivVlasnika("");
                record.setAdresa("");
                record.setEmail("");
                record.setTelefon("");
            }
            
            record.setNadleznaPU("");
            record.setNadleznaPUNaziv("");
            record.setNadleznaPP("");
            record.setNadleznaPPNaziv("");
            record.setVrstaObjekta("");
            record.setVrstaObjektaNaziv("");
            record.setNazivObjekta("");
            record.setOpcina("");
            record.setOpcinaNaziv("");
            record.setMjesto("");
            record.setMjestoNaziv("");
            record.setUlica("");
            record.setUlicaNaziv("");
            record.setKucniBroj("");            
        }

        return record;
    }

    @DELETE
    @Path("{id}")
    public ReturnCode delete(@PathParam("id") Long id) {
        List<ValueError> errorList = new ArrayList();
        SecurityContext context = SecurityContextHolder.getContext();
        User user = (User)context.getAuthentication().getDetails();
        try {
            ZahtjevKorisnika record = getSession().get(ZahtjevKorisnika.class, id);
            if (null == record) {
                errorList.add(new ValueError("id", ValueError.Error.BAD_VALUE, "Nepostojeći zahtjev"));
                throw new ParamException(errorList);
            }
            // A request with no OIB or an empty OIB was not entered through the e-citizen channel
            // and cannot be deleted here.
            if ((null == record.getEgradjaniOib()) || (record.getEgradjaniOib().isEmpty())) {
                errorList.add(new ValueError("egradjaniOib", ValueError.Error.BAD_VALUE,
                        "Nije dozvoljeno brisanje zahtjeva koji nije upućen iz sustava e-građani"));
                throw new ParamException(errorList);                
            }
            // A request owned by a different OIB is reported as non-existent, the same as an
            // unknown id.
            if ((null==record.getEgradjaniOib()) || (!record.getEgradjaniOib().equalsIgnoreCase(user.getOib()))) {
                errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Nepostojeći zahtjev"));
                throw new ParamException(errorList);
            }
            
            // provjeri je li zahtjev zaprimljen
            if (null!=record.getStatusZahtjeva()) {
                // Any non-null status means the request has been received. The isEmpty test is
                // always true at this point, because an error was just added.
                errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Zahtjev je zaprimljen, ne može se brisati"));
                if (!errorList.isEmpty()) {
                    throw new ParamException(errorList);
                }
            }
            
            // An insert request with a korisnickoImeID whose ObjektSmjestaja already exists has
            // already produced an object. Deleting it would leave the object without its request,
            // so deletion is refused. The request's korisnickoImeID is used as the object's
            // primary key.
            if ((null!=record.getKorisnickoImeID()) && (record.getVrstaZahtjeva()==VrstaZahtjeva.UNOS.getValue())) { // za zahtjev za unos
                // Ima li već kreiran objekt smještaja za zahtjev
                ObjektSmjestaja objektSmjestaja = getSession().get(ObjektSmjestaja.class,
                            record.getKorisnickoImeID());
                if (null!=objektSmjestaja) {
                    errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Za zahtjev je već kreiran objekt smještaja"));
                    throw new ParamException(errorList);
                }
            }
            
            if (record.getTipZahtjeva()!=TipZahtjeva.E_GRADJANI.getValue()) {
                errorList.add(new ValueError("tipZahtjeva", ValueError.Error.BAD_VALUE, "Nije dozvoljeno brisanje zahtjeva koji nije unesen kroz sustav e-građani"));
                throw new ParamException(errorList);
            }
                        
            // Obriši skeniranje iz ovog zahtjeva
            org.hibernate.Query delDokument = getSession().createQuery("delete SkeniraniDokument where zahtjev=:idzahtjeva and objekt is null");
            delDokument.setParameter("idzahtjeva", id);
            delDokument.executeUpdate();
        
            // Obriši referencu skeniranja iz ovog zahtjeva
            org.hibernate.Query updDokument = getSession().createQuery("update SkeniraniDokument set zahtjev=null where objekt is not null and zahtjev=:idzahtjeva");
            updDokument.setParameter("idzahtjeva", id);
            updDokument.executeUpdate();
            
            // Obriši zahtjev
            org.hibernate.Query delZahtjev = getSession().createQuery("delete ZahtjevKorisnika where id=:id");
            delZahtjev.setParameter("id", id);
            delZahtjev.executeUpdate();
            getSession().getTransaction().commit();
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof java.sql.SQLException) {
                java.sql.SQLException se = ((java.sql.SQLException) ex.getCause());
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            closeSession();
        }
        return new ReturnCode(ErrorCode.OK, "OK");
    }

    @POST
    public ReturnCode dodajZahtjev(ZahtjevKorisnika rest) {
        if (null == rest) {
            throw new NullParamException();
        }

        ObjektSmjestaja objektSmjestaja = null;
        List<ValueError> errorList = new ArrayList();
        SecurityContext context = SecurityContextHolder.getContext();
        User user = (User)context.getAuthentication().getDetails();
        
        try {
            // When the kind is null nothing is derived here; checkFormalErrors reports the missing
            // kind and returns at once.
            if (null!=rest.getVrstaZahtjeva()) {
                // An insert request refers to no existing object, so any korisnickoImeID sent by
                // the client is discarded. The police administration (PU) and station (PP) come
                // from the chosen općina. An unknown općina code leaves the client's PU and PP
                // values in place, and checkForeignKey then reports the općina.
                if (rest.getVrstaZahtjeva()==VrstaZahtjeva.UNOS.getValue()) { // Za zahtjev za unos, korisničko ime je prazan
                    rest.setKorisnickoImeID(null);
                    
                    String sifraOpcine = rest.getOpcina();
                    if (null != sifraOpcine) { // dohvati pu i pp iz opcine
                        Opcina opcina = getSession().get(Opcina.class,
                                sifraOpcine);
                        if (null != opcina) {
                            rest.setNadleznaPP(opcina.getPp());
                            rest.setNadleznaPU(opcina.getPu());
                        }
                    }                    
                } else { // za zahtjev koji nije za unos
                    // Psotoji li objekt smještaja    
                    if (null==rest.getKorisnickoImeID()) {
                        // Change and delete requests must name an existing object; a missing id
                        // and an unknown id give the same error.
                        errorList.add(new ValueError("korisnickoIme", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                        throw new ParamException(errorList);
                    }
                    ObjektSmjestaja objekt = getSession().get(ObjektSmjestaja.class,
                            rest.getKorisnickoImeID());
                    if (null==objekt) {
                        errorList.add(new ValueError("korisnickoIme", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
                        throw new ParamException(errorList);
                    }
                    // preuzmi zajedničke podatke iz objekta smještaja
                    rest.setNadleznaPU(objekt.getNadleznaPU());
                    rest.setNadleznaPP(objekt.getNadleznaPP());
                    rest.setVrstaObjekta(objekt.getVrstaObjekta());
                    rest.setNazivObjekta(objekt.getNazivObjekta());
                    rest.setOpcina(objekt.getOpcina());
                    rest.setMjesto(objekt.getMjesto());
                    rest.setUlica(objekt.getUlica());
                    rest.setKucniBroj(objekt.getKucniBroj());
                    if (rest.getVrstaZahtjeva() == VrstaZahtjeva.BRISANJE.getValue()) { // za zahtjev za brisanje
                        rest.setOibVlasnika(objekt.getOibVlasnika());
                        rest.setOibJS(objekt.getOibJS());
                        rest.setIndikatorVlasnistva(objekt.getIndikatorVlasnistva());
                        rest.setNazivVlasnika(objekt.getNazivVlasnika());
                        rest.setAdresa(objekt.getAdresa());
                        rest.setEmail(objekt.getEmail());
                        rest.setTelefon(objekt.getTelefon());
                    }
                }
            }
            // Insert mode: null required fields count as missing, and empty strings are rejected
            // too. Errors found here stop the request before any foreign-key lookups are made.
            checkFormalErrors(errorList, rest, true);
            if (!errorList.isEmpty()) {
                throw new ParamException(errorList);
            }

            // Looked up only after the formal checks pass, so an empty or over-long value is not
            // also reported as a missing reference.
            checkForeignKey(rest, errorList);
            if (!errorList.isEmpty()) {
                throw new ParamException(errorList);
            }

            // A null id makes save assign a new one. The owner OIB, type, entry date and the
            // reception fields are forced here, whatever the client sent.
            rest.setId(null);
            rest.setEgradjaniOib(user.getOib());
            rest.setTipZahtjeva(TipZahtjeva.E_GRADJANI.getValue());
            rest.setDatumUnosa(new Date());
            rest.setStatusZahtjeva(null); // sa strane E-građani ne može se postaviti zahtjev kao zaprimljen
            rest.setZaprimio(null);
            rest.setDatumZaprimanja(null);
            
            // The saved id is written into rest, which is why the response can be built from rest
            // after commit.
            getSession().save(rest);

            getSession().getTransaction().commit();
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof java.sql.SQLException) {
                java.sql.SQLException se = ((java.sql.SQLException) ex.getCause());
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            closeSession();
        }
        return new ReturnCode(ErrorCode.OK, new ZahtjevKorisnikaReturnData(rest));
    }

    @PUT
    public ReturnCode update(ZahtjevKorisnika rest) {
        if (null == rest) {
            throw new NullParamException();
        }
        ZahtjevKorisnika record = null;
        SecurityContext context = SecurityContextHolder.getContext();
        User user = (User)context.getAuthentication().getDetails();
        
        if (null == rest.getVrstaZahtjeva()) {
            // This placeholder is replaced at once by the stored kind, after the record is loaded.
            rest.setVrstaZahtjeva(0);
        }        
        if (null == rest.getNadleznaPU()) {
            rest.setNadleznaPU("");
        }
        if (null == rest.getNadleznaPP()) {
            rest.setNadleznaPP("");
        }
        if (null == rest.getNazivObjekta()) {
            rest.setNazivObjekta("");
        }
        if (null == rest.getVrstaObjekta()) {
            rest.setVrstaObjekta("");
        }
        if (null == rest.getOpcina()) {
            rest.setOpcina("");
        }
        if (null == rest.getMjesto()) {
            rest.setMjesto("");
        }
        if (null == rest.getUlica()) {
            rest.setUlica("");
        }
        if (null == rest.getKucniBroj()) {
            rest.setKucniBroj("");
        }
        if (null == rest.getOibVlasnika()) {
            rest.setOibVlasnika("");
        }
        if (null == rest.getOibJS()) {
            // "0000" is the same value that checkFormalErrors stores for an empty oibJS.
            rest.setOibJS("0000");
        }
        if (null == rest.getIndikatorVlasnistva()) {
            rest.setIndikatorVlasnistva("");
        }
        if (null == rest.getNazivVlasnika()) {
            rest.setNazivVlasnika("");
        }
        if (null == rest.getAdresa()) {
            rest.setAdresa("");
        }
        if (null == rest.getEmail()) {
            rest.setEmail("");
        }
        if (null == rest.getTelefon()) {
            rest.setTelefon("");
        }

        List<ValueError> errorList = new ArrayList();
        try {
            record = getSession().get(ZahtjevKorisnika.class, rest.getId());
            if (null==record) {
                errorList.add(new ValueError("id", ValueError.Error.BAD_VALUE, "Nepostojeći zahtjev"));
                throw new ParamException(errorList);
            }

            // Same checks as in delete: a request with no OIB is refused, and one owned by another
            // OIB is reported as non-existent.
            if ((null == record.getEgradjaniOib()) || (record.getEgradjaniOib().isEmpty())) {
                errorList.add(new ValueError("egradjaniOib", ValueError.Error.BAD_VALUE,
                        "Nije dozvoljena izmjena zahtjeva koji nije upućen iz sustava e-građani"));
                throw new ParamException(errorList);
            }
            if ((null == record.getEgradjaniOib()) || (!record.getEgradjaniOib().equalsIgnoreCase(user.getOib()))) {
                errorList.add(new ValueError("egradjaniOib", ValueError.Error.BAD_VALUE, "Nepostojeći zahtjev"));
                throw new ParamException(errorList);
            }
            
            // The kind of request and its object id always come from the stored record, so the
            // body cannot turn, for example, a change request into a delete request.
            rest.setVrstaZahtjeva(record.getVrstaZahtjeva()); // vrsta zahtjeva se ne može mijenjati
            rest.setKorisnickoImeID(record.getKorisnickoImeID()); // korisničko ime objekta smještaja se ne može mijenjati
            
            // Only a request with no status or with status ODBACEN may be edited; any other status
            // means it has been received.
            if ((null!=record.getStatusZahtjeva()) && (record.getStatusZahtjeva()!=StatusZahtjeva.ODBACEN.getValue())) { // dozvoli mijenjanje zahtjeva samo ako nema status ili je status odbijen
                errorList.add(new ValueError("korisnickoIme", ValueError.Error.BAD_VALUE, "Zahtjev je zaprimljen, ne može se mijenjati"));
                throw new ParamException(errorList);
            }

            // For an insert request, an object already created under its korisnickoImeID blocks
            // editing, the same as in delete.
            if ((null!=record.getKorisnickoImeID()) && (null!=record.getVrstaZahtjeva()) && (record.getVrstaZahtjeva()==VrstaZahtjeva.UNOS.getValue())) { // za zahtjev za unos
                // Ima li već kreiran objekt smještaja za zahtjev
                ObjektSmjestaja objektSmjestaja = getSession().get(ObjektSmjestaja.class,
                            record.getKorisnickoImeID());
                if (null!=objektSmjestaja) {
                    errorList.add(new ValueError("korisnickoIme", ValueError.Error.BAD_VALUE, "Za zahtjev je već kreiran objekt smještaja"));
                    throw new ParamException(errorList);
                }
                // A null here makes checkForeignKey skip the object lookup. prepareForUpdate skips
                // null values, so the stored korisnickoImeID stays as it was.
                rest.setKorisnickoImeID(null);  // dozvoli mijenjanje korisničko ime objekta smještaja
            }

            // The type error is added and then thrown by the next check together with anything
            // already in the list.
            if (record.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue()) {
                errorList.add(new ValueError("tipZahtjeva", ValueError.Error.BAD_VALUE, "Nije dozvoljeno ažuriranje zahtjeva koji nije unesen kroz sustav e-građani"));
            }
            if (!errorList.isEmpty()) {
                throw new ParamException(errorList);
            }
        
            if (null!=rest.getVrstaZahtjeva()) {
                // Change and delete requests keep their stored location and object fields. Delete
                // requests also keep the stored owner fields, so only the owner data of a change
                // request can be edited. Insert requests get PU and PP from the općina again, the
                // same as on create.
                if (rest.getVrstaZahtjeva()!=VrstaZahtjeva.UNOS.getValue()) { // preuzmi podatke iz zahtjeva koji se ne mogu promijeniti
                    rest.setNadleznaPU(record.getNadleznaPU());
                    rest.setNadleznaPP(record.getNadleznaPP());
                    rest.setVrstaObjekta(record.getVrstaObjekta());
                    rest.setNazivObjekta(record.getNazivObjekta());
                    rest.setOpcina(record.getOpcina());
                    rest.setMjesto(record.getMjesto());
                    rest.setUlica(record.getUlica());
                    rest.setKucniBroj(record.getKucniBroj());
                    if (rest.getVrstaZahtjeva()==VrstaZahtjeva.BRISANJE.getValue()) {
                        rest.setOibVlasnika(record.getOibVlasnika());
                        rest.setOibJS(record.getOibJS());
                        rest.setIndikatorVlasnistva(record.getIndikatorVlasnistva());
                        rest.setNazivVlasnika(record.getNazivVlasnika());
                        rest.setAdresa(record.getAdresa());
                        rest.setEmail(record.getEmail());
                        rest.setTelefon(record.getTelefon());                        
                    }
                } else {
                    String sifraOpcine = rest.getOpcina();
                    if (null != sifraOpcine) { // dohvati pu i pp iz opcine
                        Opcina opcina = getSession().get(Opcina.class,
                                sifraOpcine);
                        if (null != opcina) {
                            rest.setNadleznaPP(opcina.getPp());
                            rest.setNadleznaPU(opcina.getPu());
                        }
                    }                    
                }
            }
            
            // Update mode: null fields are not required, but empty strings are still rejected.
            // Because of the defaults applied above, most fields arrive as empty strings rather
            // than null.
            checkFormalErrors(errorList, rest, false);
            if (!errorList.isEmpty()) {
                throw new ParamException(errorList);
            }

            checkForeignKey(rest, errorList);
            if (!errorList.isEmpty()) {
                throw new ParamException(errorList);
            }

            // Of these values only egradjaniOib and tipZahtjeva reach the stored record.
            // prepareForUpdate copies no dates and no zaprimio, and it skips the null status.
            rest.setEgradjaniOib(user.getOib());
            rest.setTipZahtjeva(TipZahtjeva.E_GRADJANI.getValue());
            rest.setDatumUnosa(new Date());
            rest.setStatusZahtjeva(null); // sa strane E-građani ne može se postaviti zahtjev kao zaprimljen
            rest.setZaprimio(null);
            rest.setDatumZaprimanja(null);
                       
            // Copies the validated non-null values of rest onto the loaded entity, which is the
            // instance that gets updated and returned.
            prepareForUpdate(record, rest);

            getSession().update(record);

            getSession().getTransaction().commit();
        } catch (HibernateException ex) {
            if (ex.getCause() instanceof java.sql.SQLException) {
                java.sql.SQLException se = ((java.sql.SQLException) ex.getCause());
                String err = se.getErrorCode() + " " + se.getMessage();
                throw new DatabaseException(err);
            } else {
                throw new DatabaseException(ex.getMessage());
            }
        } finally {
            closeSession();
        }
        return new ReturnCode(ErrorCode.OK, new ZahtjevKorisnikaReturnData(record));
    }

    @PUT
    @Path("{id}")
    public ReturnCode updateById(@PathParam("id") Long id, ZahtjevKorisnika rest) {
        if (null == rest) {
            throw new NullParamException();
        }
        rest.setId(id);
        return update(rest);
    }

    /*
        Provjerava postojanost stranih ključeva (objekta smještaja, policijske uprave i postaje, vrste objekta, općine, mjesta i ulice).
    */    
    private void checkForeignKey(ZahtjevKorisnika record, List<ValueError> errorList) {
        // Every check that fails adds an error and the method goes on, so a single call can report
        // several bad references; the callers throw when the list is not empty.
        ObjektSmjestaja objekt;

        if ((null!=record.getKorisnickoImeID())) {
            objekt = getSession().get(ObjektSmjestaja.class, record.getKorisnickoImeID());
            if (null == objekt) {
                errorList.add(new ValueError("korisnickoIme", ValueError.Error.BAD_VALUE, "Nepostojeći objekt smještaja"));
            }
        }
        // An empty PU or PP is skipped, because an insert request whose općina has no known PU or
        // PP may carry empty values. An empty vrstaObjekta, općina, mjesto or ulica, unlike these
        // two, is still looked up.
        if ((null != record.getNadleznaPU()) && (!record.getNadleznaPU().isEmpty())) {
            OrganizacijskaJedinica pu = getSession().get(OrganizacijskaJedinica.class,
                    record.getNadleznaPU());
            if (null == pu) {
                errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Nepostojeća policijska uprava"));
            }
        }
        if ((null != record.getNadleznaPP()) && (!record.getNadleznaPP().isEmpty())) {
            OrganizacijskaJedinica pp = getSession().get(OrganizacijskaJedinica.class,
                    record.getNadleznaPP());
            if (null == pp) {
                errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Nepostojeća policijska postaja"));
            }
        }
        if (null != record.getVrstaObjekta()) {
            VrstaObjekta vrstaObjekta = getSession().get(VrstaObjekta.class, record.getVrstaObjekta());
            if (null == vrstaObjekta) {
                errorList.add(new ValueError("vrstaObjekta", ValueError.Error.BAD_VALUE, "Nepostojeća vrsta objekta"));
            }
        }
        if (null != record.getOpcina()) {
            Opcina opcina = getSession().get(Opcina.class, record.getOpcina());
            if (null == opcina) {
                errorList.add(new ValueError("opcina", ValueError.Error.BAD_VALUE, "Nepostojeća općina"));
            }
        }
        if (null != record.getMjesto()) {
            Mjesto mjesto = getSession().get(Mjesto.class, record.getMjesto());
            if (null == mjesto) {
                errorList.add(new ValueError("mjesto", ValueError.Error.BAD_VALUE, "Nepostojeće mjesto"));
            }
            // The street is checked only when a mjesto is given. It must exist and must belong to
            // that mjesto: a street code that is valid but belongs to another place gets the same
            // "Nepostojeća ulica" error as an unknown code.
            if (null != record.getUlica()) {
                Ulica ulica = getSession().get(Ulica.class, record.getUlica());
                if (null == ulica) {
                    errorList.add(new ValueError("ulica", ValueError.Error.BAD_VALUE, "Nepostojeća ulica"));
                } else if (!ulica.getMjesto().equals(record.getMjesto())) {
                    errorList.add(new ValueError("ulica", ValueError.Error.BAD_VALUE, "Nepostojeća ulica"));
                }
            }
        }
    }

    /*
        Provjerava postojanost obavezni podataka i mogućnost spremanja unesenih podataka
    */
    private void checkFormalErrors(List<ValueError> errorList, ZahtjevKorisnika record, boolean bCheckInsert) {

        // Set only for insert requests. Change requests skip the object and location checks,
        // because those fields are taken from stored data rather than from the client.
        boolean bProvjeriSvePodatke = false;
        
        // A null kind or an unknown kind adds one error and returns, so no field errors are added
        // after it. The update path's placeholder 0 only reaches here when the stored kind is also
        // null.
        if (null == record.getVrstaZahtjeva()) {
            errorList.add(new ValueError("vrstaZahtjeva", ValueError.Error.BAD_VALUE, "Vrsta zahtjeva mora biti " + 
                    VrstaZahtjeva.UNOS.getValue() + " - unos, " +
                    VrstaZahtjeva.IZMJENA.getValue() + " - izmjena, ili " +
                    VrstaZahtjeva.BRISANJE.getValue() + " - brisanje"));
            return;
        } else if (record.getVrstaZahtjeva()==VrstaZahtjeva.BRISANJE.getValue()) { // za zahtjev za brisanje samo se kontroliraju podaci za identifikaciju objekta smještaja
            if (null == record.getKorisnickoImeID()) {
                errorList.add(new ValueError("korisnickoIme", ValueError.Error.REQUIRED_VALUE, "Korisničko ime smještajnog objekta je obavezan podatak"));
            }
            return;
        } else if (record.getVrstaZahtjeva()==VrstaZahtjeva.UNOS.getValue()) { // za zahtjev za unos postoje svi podaci
            bProvjeriSvePodatke = true;
        } else if (record.getVrstaZahtjeva()==VrstaZahtjeva.IZMJENA.getValue()) { // za zahtjev za izmjenu postoje svi podaci u bazi
            // A change request without an object id returns right away. With an id, only the owner
            // fields below are checked.
            if (null == record.getKorisnickoImeID()) {
                errorList.add(new ValueError("korisnickoIme", ValueError.Error.REQUIRED_VALUE, "Korisničko ime smještajnog objekta je obavezan podatak"));
                return;
            }
        } else {
            errorList.add(new ValueError("vrstaZahtjeva", ValueError.Error.BAD_VALUE, "Vrsta zahtjeva mora biti " + 
                    VrstaZahtjeva.UNOS.getValue() + " - unos, " +
                    VrstaZahtjeva.IZMJENA.getValue() + " - izmjena, ili " +
                    VrstaZahtjeva.BRISANJE.getValue() + " - brisanje"));
            return;
        }
        if (bProvjeriSvePodatke) {
            // These presence checks run only on insert. Vrsta objekta must be non-empty, while
            // općina, mjesto and ulica only need to be non-null, so an empty code passes here and
            // is then looked up by checkForeignKey.
            if (bCheckInsert) {
                if (null == record.getVrstaObjekta() || record.getVrstaObjekta().isEmpty()) {
                    errorList.add(new ValueError("vrstaObjekta", ValueError.Error.REQUIRED_VALUE, "Vrsta objekta je obavezan podatak"));
                }
                if (null == record.getOpcina()) {
                    errorList.add(new ValueError("opcina", ValueError.Error.REQUIRED_VALUE, "Grad/Općina je obavezan podatak"));
                }
                if (null == record.getMjesto()) {
                    errorList.add(new ValueError("mjesto", ValueError.Error.REQUIRED_VALUE, "Mjesto je obavezan podatak"));
                }
                if (null == record.getUlica()) {
                    errorList.add(new ValueError("ulica", ValueError.Error.REQUIRED_VALUE, "Ulica je obavezan podatak"));
                }
            }
            // Pattern used for every text field below: null is an error only on insert
            // (REQUIRED_VALUE); an empty string is an error in both modes, REQUIRED_VALUE on
            // insert and BAD_LENGHT on update; over-long text is always BAD_LENGHT. Example:
            // nazivObjekta "" on update gives "ne smije biti prazan"; 65 characters gives the
            // 64-character limit error.
            if (null != record.getNazivObjekta()) {
                if (record.getNazivObjekta().isEmpty()) {
                    if (bCheckInsert) {
                        errorList.add(new ValueError("nazivObjekta", ValueError.Error.REQUIRED_VALUE, "Naziv objekta je obavezan podatak"));
                    } else {
                        errorList.add(new ValueError("nazivObjekta", ValueError.Error.BAD_LENGHT, "Naziv objekta  ne smije biti prazan"));
                    }
                } else if (record.getNazivObjekta().length() > 64) {
                    errorList.add(new ValueError("nazivObjekta", ValueError.Error.BAD_LENGHT, "Naziv objekta smije imati najviše 64 slova"));
                }
            } else if (bCheckInsert) {
                errorList.add(new ValueError("nazivObjekta", ValueError.Error.REQUIRED_VALUE, "Naziv objekta je obavezan podatak"));
            }
            if (null != record.getKucniBroj()) {
                if (record.getKucniBroj().isEmpty()) {
                    if (bCheckInsert) {
                        errorList.add(new ValueError("kucniBroj", ValueError.Error.REQUIRED_VALUE, "Kućni broj je obavezan podatak"));
                    } else {
                        errorList.add(new ValueError("kucniBroj", ValueError.Error.BAD_LENGHT, "Kućni broj ne smije biti prazan"));
                    }
                } else if (record.getKucniBroj().length() > 9) {
                    errorList.add(new ValueError("kucniBroj", ValueError.Error.BAD_LENGHT, "Kućni broj smije imati najviše 9 slova"));
                }
            } else if (bCheckInsert) {
                errorList.add(new ValueError("kucniBroj", ValueError.Error.REQUIRED_VALUE, "Kućni broj je obavezan podatak"));
            }
        }

        // ključni podaci vlasnika
        if (null!=record.getOibVlasnika()) {
            if (record.getOibVlasnika().isEmpty()) {
                if (bCheckInsert) {
                    errorList.add(new ValueError("oibVlasnika", ValueError.Error.REQUIRED_VALUE, "OIB vlasnika je obavezan podatak"));
                } else {
                    errorList.add(new ValueError("oibVlasnika", ValueError.Error.BAD_LENGHT, "OIB vlasnika ne smije biti prazan"));
                }
            } else if (record.getOibVlasnika().length() > 11) {
                errorList.add(new ValueError("oibVlasnika", ValueError.Error.BAD_LENGHT, "OIB vlasnika smije imati najviše 11 slova"));
            }
        } else if (bCheckInsert) {
            errorList.add(new ValueError("oibVlasnika", ValueError.Error.REQUIRED_VALUE, "OIB vlasnika je obavezan podatak"));
        }
        if (null != record.getNazivVlasnika()) {
            if (record.getNazivVlasnika().isEmpty()) {
                if (bCheckInsert) {
                    errorList.add(new ValueError("nazivVlasnika", ValueError.Error.REQUIRED_VALUE, "Naziv vlasnika je obavezan podatak"));
                } else {
                    errorList.add(new ValueError("nazivVlasnika", ValueError.Error.BAD_LENGHT, "Naziv vlasnika ne smije biti prazan"));
                }
            } else if (record.getNazivVlasnika().length() > 64) {
                errorList.add(new ValueError("nazivVlasnika", ValueError.Error.BAD_LENGHT, "Naziv vlasnika smije imati najviše 64 slova"));
            }
        } else if (bCheckInsert) {
            errorList.add(new ValueError("nazivVlasnika", ValueError.Error.REQUIRED_VALUE, "Naziv vlasnika je obavezan podatak"));
        }
        if (null != record.getAdresa()) {
            if (record.getAdresa().isEmpty()) {
                if (bCheckInsert) {
                    errorList.add(new ValueError("adresa", ValueError.Error.REQUIRED_VALUE, "Adresa je obavezan podatak"));
                } else {
                    errorList.add(new ValueError("adresa", ValueError.Error.BAD_LENGHT, "Adresa ne smije biti prazna"));
                }
            } else if (record.getAdresa().length() > 64) {
                errorList.add(new ValueError("adresa", ValueError.Error.BAD_LENGHT, "Adresa vlasnika smije imati najviše 64 slova"));
            }
        } else if (bCheckInsert) {
            errorList.add(new ValueError("adresa", ValueError.Error.REQUIRED_VALUE, "Adresa je obavezan podatak"));
        }
        if (null != record.getTelefon()) {
            if (record.getTelefon().isEmpty()) {
                if (bCheckInsert) {
                    errorList.add(new ValueError("telefon", ValueError.Error.REQUIRED_VALUE, "Telefon je obavezan podatak"));
                } else {
                    errorList.add(new ValueError("telefon", ValueError.Error.BAD_LENGHT, "Telefon ne smije biti prazan"));
                }
            } else if (record.getTelefon().length() > 16) {
                errorList.add(new ValueError("telefon", ValueError.Error.BAD_LENGHT, "Telefon smije imati najviše 16 slova"));
            }
        } else if (bCheckInsert) {
            errorList.add(new ValueError("telefon", ValueError.Error.REQUIRED_VALUE, "Telefon je obavezan podatak"));
        }
        // The ownership indicator is optional even on insert, but when present it must be exactly
        // "0" or "1".
        if (null != record.getIndikatorVlasnistva()) {
            if (!(record.getIndikatorVlasnistva().equals("0") || record.getIndikatorVlasnistva().equals("1"))) {
                errorList.add(new ValueError("indikatorVlasnistva", ValueError.Error.BAD_VALUE, "Indikator vlasništva mora biti 0-fizička osoba ili 1-pravni subjekt"));
            }
        }
        // Validation also changes the record here: an empty oibJS is turned into "0000" and saved
        // in that form. Longer than 4 characters is an error, and null is left as it is.
        if (null != record.getOibJS()) {
            if (record.getOibJS().isEmpty()) {
                record.setOibJS("0000");
            } else if (record.getOibJS().length() > 4) {
                errorList.add(new ValueError("oibJS", ValueError.Error.BAD_LENGHT, "OIB JS smije imati najviše 4 slova"));
            }
        }

        // Email is optional: null or empty is skipped. Otherwise it must be at most 64 characters
        // and must be accepted by InternetAddress parsing plus validate(), which throws
        // AddressException when the address does not follow RFC 822 syntax.
        if (null != record.getEmail() && !record.getEmail().isEmpty()) {
            // provjeri ispravnost email adrese
            if (record.getEmail().length() > 64) {
                errorList.add(new ValueError("email", ValueError.Error.BAD_LENGHT, "Email adresa vlasnika smije imati najviše 64 slova"));
            } else {
                try {
                    InternetAddress emailAddr = new InternetAddress(record.getEmail());
                    emailAddr.validate();
                } catch (AddressException ex) {
                    errorList.add(new ValueError("email", ValueError.Error.BAD_VALUE, "Email adresa vlasnika je neispravna"));
                }
            }
        }

    }

    /*
        Update-a podatke iz REST parametara (rest) u trenutne podatke (record)
    */
    private void prepareForUpdate(ZahtjevKorisnika record, ZahtjevKorisnika rest) {
        // Copies each field of rest onto the stored record only when it is non-null, so a null in
        // rest always keeps the stored value. The id, the entry and reception dates and zaprimio
        // are never copied.
        if (null != rest.getEgradjaniOib()) {
            record.setEgradjaniOib(rest.getEgradjaniOib());
        }
        if (null != rest.getVrstaZahtjeva()) {
            record.setVrstaZahtjeva(rest.getVrstaZahtjeva());
        }
        if (null != rest.getStatusZahtjeva()) {
            record.setStatusZahtjeva(rest.getStatusZahtjeva());
        }
        if (null != rest.getTipZahtjeva()) {
            record.setTipZahtjeva(rest.getTipZahtjeva());
        }
        if (null != rest.getKorisnickoImeID()) {
            record.setKorisnickoImeID(rest.getKorisnickoImeID());
        }

        if (null != rest.getNadleznaPU()) {
            record.setNadleznaPU(rest.getNadleznaPU());
        }
        if (null != rest.getNadleznaPP()) {
            record.setNadleznaPP(rest.getNadleznaPP());
        }
        if (null != rest.getVrstaObjekta()) {
            record.setVrstaObjekta(rest.getVrstaObjekta());
        }
        if (null != rest.getNazivObjekta()) {
            record.setNazivObjekta(rest.getNazivObjekta());
        }
        if (null != rest.getOpcina()) {
            record.setOpcina(rest.getOpcina());
        }
        if (null != rest.getMjesto()) {
            record.setMjesto(rest.getMjesto());
        }
        if (null != rest.getUlica()) {
            record.setUlica(rest.getUlica());
        }
        if (null != rest.getKucniBroj()) {
            record.setKucniBroj(rest.getKucniBroj());
        }
        if (null != rest.getOibVlasnika()) {
            record.setOibVlasnika(rest.getOibVlasnika());
        }
        if (null != rest.getOibJS()) {
            record.setOibJS(rest.getOibJS());
        }
        if (null != rest.getIndikatorVlasnistva()) {
            record.setIndikatorVlasnistva(rest.getIndikatorVlasnistva());
        }
        if (null != rest.getNazivVlasnika()) {
            record.setNazivVlasnika(rest.getNazivVlasnika());
        }
        if (null != rest.getAdresa()) {
            record.setAdresa(rest.getAdresa());
        }
        if (null != rest.getEmail()) {
            record.setEmail(rest.getEmail());
        }
        if (null != rest.getTelefon()) {
            record.setTelefon(rest.getTelefon());
        }
    }
}
