/*
 * Serves a REST resource for scanned documents attached to user requests, limited to requests of
 * the e-Gradjani type whose OIB matches the authenticated user's OIB. The read endpoints (a paged
 * list, a single view, JSON plus file as multipart, and a raw file download) each load the
 * document, check ownership through the linked ZahtjevKorisnika, and turn a HibernateException
 * into a DatabaseException. The write endpoints (insert, two PUT variants and delete) also require
 * the parent request to have no status or the ODBACEN status before changing anything. Both PUT
 * endpoints parse the multipart "data" part as JSON with dd.MM.yyyy dates and hand off to the
 * shared update method, and every uploaded file goes through najvise5MB into a Blob. The two
 * download endpoints keep one Hibernate session per HTTP session under "download_session", and on
 * success it stays open after commit, which the later getBinaryStream call on the loaded record
 * relies on.
 */
package hr.dornetia.pbs.rest.resource;

import com.fasterxml.jackson.databind.ObjectMapper;

import hr.dornetia.pbs.db.entity.SkeniraniDokument;
import hr.dornetia.pbs.db.entity.SkeniraniDokumentView;
import hr.dornetia.pbs.db.entity.ZahtjevKorisnika;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.entity.SkeniraniDokumentRest;
import hr.dornetia.pbs.rest.entity.SkeniraniDokumentReturnData;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;
import hr.dornetia.pbs.rest.resource.enums.StatusZahtjeva;
import hr.dornetia.pbs.rest.resource.enums.TipZahtjeva;
import hr.dornetia.pbs.rest.resource.enums.ValueError;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.FileUploadException;
import hr.dornetia.pbs.rest.resource.exception.NullParamException;
import hr.dornetia.pbs.rest.resource.exception.ParamException;
import hr.dornetia.pbs.rest.resource.util.MimeTypeConstants;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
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
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.BodyPart;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.glassfish.jersey.media.multipart.MultiPart;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.jdbc.LobCreator;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * JSON in UTF-8 is the class default; the multipart download overrides it with its own Produces,
 * and the file download sets the type on its Response.
 */
@Path("SkeniraniDokument")
@Produces({MediaType.APPLICATION_JSON + ";charset=UTF-8"})
@Consumes(MediaType.APPLICATION_JSON)
public class SkeniraniDokumentResource extends HibernateResource {
	
	@Context ServletContext ctx;
	
	// Returns one page of document views. The first two restrictions are always added, so each
	// optional filter only narrows the caller's own e-Gradjani documents. An empty query parameter
	// means that filter is not applied.
	@GET
    public List<SkeniraniDokumentView> getIt(@DefaultValue("") @QueryParam("zahtjev") String filterZahtjev,
									  	  @DefaultValue("") @QueryParam("vrstaSadrzaja") String filterVrstaSadrzaja,
									  	  @DefaultValue("") @QueryParam("statusDokumenta") String filterStatusDokumenta,
									  	  @DefaultValue("") @QueryParam("imeDatoteke") String filterImeDatoteke,
									  	  @DefaultValue("") @QueryParam("datumSkeniranja") String filterDatumSkeniranja,
									  	  @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
									  	  @DefaultValue("0") @QueryParam("pageSize") int pageSize,
									  	  @DefaultValue("id") @QueryParam("sortBy") String sortBy) {
		Session session = null;
		Transaction tx = null;
		
		List<SkeniraniDokumentView> list = new ArrayList<SkeniraniDokumentView>();
    	
    	SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();
    	

		try {
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			Criteria criteria = session.createCriteria(SkeniraniDokumentView.class);
			
			// e-Gradjani ogranicenje
			criteria.add(Restrictions.eq("tipZahtjeva", TipZahtjeva.E_GRADJANI.getValue()));
			criteria.add(Restrictions.eq("egradjaniOib", user.getOib()));
			
			// The request filter must be numeric, because a non-numeric value makes Long.parseLong
			// throw NumberFormatException, which the HibernateException handler below does not
			// catch.
			if (!filterZahtjev.isEmpty()) {
				criteria.add(Restrictions.eq("zahtjev", Long.parseLong(filterZahtjev)));
			}
			
			// Status uses exact equality, unlike the two text filters below, which match
			// substrings.
			if (!filterStatusDokumenta.isEmpty()) {
				criteria.add(Restrictions.eq("statusDokumenta",filterStatusDokumenta));
			}
			
			// Matches anywhere in the value, ignoring case, so "ugov" matches "Ugovor". Any % or _
			// in the filter text is passed into the pattern unescaped and acts as a LIKE wildcard.
			if (!filterVrstaSadrzaja.isEmpty()) {
				criteria.add(Restrictions.like("vrstaSadrzaja", "%" + filterVrstaSadrzaja + "%").ignoreCase());
			}
			
			if (!filterImeDatoteke.isEmpty()) {
				criteria.add(Restrictions.like("imeDatoteke", "%" + filterImeDatoteke + "%").ignoreCase());
			}
			
			if (!filterDatumSkeniranja.isEmpty()) {
				// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls
				// over into a later date instead of failing. Only text the parser cannot read at
				// all reaches the catch.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Date date = null;
				
				try {
				    date = dateFormat.parse(filterDatumSkeniranja);
				} catch (ParseException e) {
					List<ValueError> errorList = new ArrayList<ValueError>();
					
					// A bad date is reported as a field error on datumSkeniranja through
					// ParamException, not as a database error.
					errorList.add(new ValueError("datumSkeniranja", ValueError.Error.BAD_FORMAT, "Datum nije ispravno formiran"));
															
					throw new ParamException(errorList);
				}
				
				// The parsed Date is midnight of that day in the JVM's default time zone, and the
				// filter compares it with exact equality.
				criteria.add(Restrictions.eq("datumSkeniranja", date));
			}
			
			pageSize = App.getListPageSize(pageSize);		
			// pageNumber is 1-based: with a page size of 20, page 3 starts at result 40, because
			// (3 - 1) * 20 = 40. The size used here is the value returned by App.getListPageSize,
			// not the raw query parameter.
			criteria.setFirstResult((pageNumber - 1) * pageSize);
			criteria.setMaxResults(pageSize);
			SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "id"));		      

			// criteria.list() returns a raw List, and it is assigned to the typed list without a
			// runtime check.
			list = criteria.list();

			tx.commit();
		}
		catch (HibernateException ex) {
			// When the Hibernate error wraps an SQLException, the message carries the vendor error
			// code followed by the SQL message. Otherwise the Hibernate message is used. Every
			// method in this class uses the same mapping.
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		} 
		finally {
			// The session is closed on every path, including the exception paths above, so nothing
			// from this call outlives the request.
			if (null != session && session.isOpen()) session.close();
		}
        
        return list;
    }
	
	// Returns null both when the id does not exist and when the document belongs to someone else,
	// so a foreign id cannot be told apart from a missing one. JAX-RS answers a null result with
	// 204 No Content.
	@GET
    @Path("{id}")
    public SkeniraniDokumentView getById(@PathParam("id") Long id) {
		Session session = null;
		Transaction tx = null;
				
		SkeniraniDokumentView record = null;
			
    	SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();
		
		try {
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			record = session.get(SkeniraniDokumentView.class, id);
			
			if (record != null) {
				// Ownership is decided by the parent request, not by the view. Its type must be
				// E_GRADJANI, and its OIB must be non-null and equal to the user's OIB, ignoring
				// case.
				ZahtjevKorisnika zahtjev = session.get(ZahtjevKorisnika.class, record.getZahtjev());
				
				// e-Gradjani ogranicenje
				if (zahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
						|| zahtjev.getEgradjaniOib() == null || !zahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) record = null;  
			}

			tx.commit();
		}
		catch (HibernateException ex) {
			ex.printStackTrace();
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		} 
		finally {
			if (null != session && session.isOpen()) session.close();
		}
        
        return record;
    }
	
	// Returns a two-part multipart body: first the document metadata as JSON, without the blob,
	// then the file bytes with a MIME type chosen from the file-name extension.
	@GET
	@Path("{id}/Slog")
	@Produces(MediaType.MULTIPART_FORM_DATA)
	public MultiPart getFileWithData(@PathParam("id") Long id, @Context HttpServletRequest request) {
		// Set only when the database step fails. The cached Hibernate session is closed and
		// removed only in that case, so the next download opens a fresh one. After a success it
		// stays in the HTTP session for reuse.
		boolean dbErr = false;
		Session session = null;
		Transaction tx = null;
		
		SkeniraniDokument record = null;
		SkeniraniDokumentView recordNoBlob = null; 
		
		SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();
		
		HttpSession reqSession = request.getSession();
		
		// the download session of this HTTP session serves one request at a time
		synchronized (reqSession) {
		try {
			// A session left by an earlier download in this HTTP session is reused. Otherwise a
			// new one is opened, and either way it is stored back under the same attribute.
			Object obj = reqSession.getAttribute("download_session");
			if (null != obj)
				session = (Session) obj;
			else
				session = App.getSessionFactory().openSession();
			
			tx = session.beginTransaction();
			// the documents may have changed since an earlier download
			session.clear();
			
			reqSession.setAttribute("download_session", session);
			
			// The full entity is loaded here, including the blob, because the second part of the
			// response streams the blob itself.
			record = session.get(SkeniraniDokument.class, id);			
			
			if (record != null) {
				ZahtjevKorisnika zahtjev = session.get(ZahtjevKorisnika.class, record.getZahtjev());
				
				// e-Gradjani ogranicenje
				if (zahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
						|| zahtjev.getEgradjaniOib() == null || !zahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) record = null;  
			}	
			
			if (record != null) {
				// The blob-free view is built while the transaction is still open, and it becomes
				// the JSON part.
				recordNoBlob = new SkeniraniDokumentView(record);
			}	
			
			tx.commit();			
						
		}
		catch (HibernateException ex) {
			ex.printStackTrace();
			dbErr = true;
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		} 
		finally {
			if (dbErr) {				
				if (null != session && session.isOpen()) session.close();
				session = null;
				reqSession.setAttribute("download_session", session);
			}
		}
		}
		
		// Not found or not owned both give a null body, which is the same 204 answer as getById.
		if (record == null) return null;
		
		MultiPart multiPartEntity = null;
		
		String extension = "";
		// The extension is the text after the last dot, so "scan.tar.pdf" gives "pdf". A name
		// without a dot gives an empty extension, which is still passed to getMimeType.
		int i = record.getImeDatoteke().lastIndexOf('.');
		if (i >=0 )	extension = record.getImeDatoteke().substring(i+1);
		String mimeType = MimeTypeConstants.getMimeType(extension);
		
		try {
			
			// The blob stream is opened after the lock is released and the transaction has
			// committed. It reads through the Hibernate session that stays stored in the HTTP
			// session.
			multiPartEntity = new MultiPart()
										.bodyPart(new BodyPart(recordNoBlob, MediaType.APPLICATION_JSON_TYPE))
										.bodyPart(new BodyPart(record.getDokument().getBinaryStream(), javax.ws.rs.core.MediaType.valueOf(mimeType)));
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException(e.getMessage());
		}
		
		return multiPartEntity;		
	}

	// Follows the same load, ownership and session-caching steps as getFileWithData, but answers
	// with the raw file as a download whose Content-Disposition filename is the stored file name.
	@GET
    @Path("{id}/Datoteka")
    public Response getFile(@PathParam("id") Long id, @Context HttpServletRequest request) {
		boolean dbErr = false;
		
		Response answer = null;
		
		Session session = null;
		Transaction tx = null;
		
		SkeniraniDokument record = null;
		
		SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();
		
		HttpSession reqSession = request.getSession();
		
		// the download session of this HTTP session serves one request at a time
		synchronized (reqSession) {
		try {
			
			Object obj = reqSession.getAttribute("download_session");
			if (null != obj)
				session = (Session) obj;
			else
				session = App.getSessionFactory().openSession();
			
			tx = session.beginTransaction();
			// the documents may have changed since an earlier download
			session.clear();
			
			reqSession.setAttribute("download_session", session);
			
			record = session.get(SkeniraniDokument.class, id);	
			
			if (record != null) {
				ZahtjevKorisnika zahtjev = session.get(ZahtjevKorisnika.class, record.getZahtjev());
				
				// e-Gradjani ogranicenje
				if (zahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
						|| zahtjev.getEgradjaniOib() == null || !zahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) record = null;  
			}
			
			tx.commit();
		        
		}
		catch (HibernateException ex) {
			// Same rule as getFileWithData: the cached session is dropped only after a database
			// error.
			dbErr = true;
			ex.printStackTrace();
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		} 
		finally {			
			if (dbErr) {				
				if (null != session && session.isOpen()) session.close();
				session = null;
				reqSession.setAttribute("download_session", session);
			}
		}
		}
		
		if (record == null) return null;
		
		String extension = "";
		int i = record.getImeDatoteke().lastIndexOf('.');
		if (i >=0 )	extension = record.getImeDatoteke().substring(i+1);
		String mimeType = MimeTypeConstants.getMimeType(extension);
		
		try {
			// The entity is the blob's binary stream, which JAX-RS writes out after this method
			// returns, so the cached session must still be open at that point.
			answer = Response.ok(record.getDokument().getBinaryStream()).
	                type(mimeType).
	                header("Content-Disposition", "attachment; filename=" + record.getImeDatoteke()).
	                build();
		}
		catch (Exception e) {
			throw new DatabaseException(e.getMessage());
		}
		
		return answer;
	}
	
	// The shared body of both PUT endpoints. It works on getSession() from the base class, commits
	// that session's transaction, and always calls closeSession. Checks run in this order: the
	// document exists, the caller owns it, its current request is still editable, and then, if the
	// document moves to another request, the caller owns that one and it is editable too. After
	// that the file is read and only the non-null fields are copied, so it behaves as a partial
	// update.
	public ReturnCode update(SkeniraniDokumentRest rest, InputStream fileInputStream, FormDataContentDisposition contentDispositionHeader) throws IOException {
		SkeniraniDokument record = null;
				
		Blob blob = null;
		
		SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();

		// This is reached when the plain PUT gets a file but no "data" part: its own check passes,
		// but rest stays null. updateById avoids this case by building an empty rest.
		if (null == rest) {
			throw new NullParamException();
		}
		
		if (null == rest.getDokument()) {
			throw new NullParamException();
		}
		
		List<ValueError> errorList = new ArrayList<ValueError>();

	
		try {
			record = getSession().get(SkeniraniDokument.class, rest.getDokument().getId());
			
			if (null == record) {
				// A missing document and one owned by another user give the same "id" error, so
				// the answer does not reveal that a foreign id exists.
				errorList.add(new ValueError("id", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi dokument"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
			ZahtjevKorisnika zahtjev = getSession().get(ZahtjevKorisnika.class, record.getZahtjev());
			
			// e-Gradjani ogranicenje
			if (zahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
					|| zahtjev.getEgradjaniOib() == null || !zahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) {
				errorList.add(new ValueError("id", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi dokument"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
			// Documents can change only while the request has no status yet or has the ODBACEN
			// status. Any other status rejects the change.
			if (null != zahtjev.getStatusZahtjeva() && zahtjev.getStatusZahtjeva() != StatusZahtjeva.ODBACEN.getValue()) {
				errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Zahtjev je zaprimljen, dokumenti se ne mogu mijenjati"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
			
			// Only a different request id triggers this check. Sending the current request id
			// again skips it.
			if (null != rest.getDokument().getZahtjev() && !rest.getDokument().getZahtjev().equals(record.getZahtjev())) {
				ZahtjevKorisnika noviZahtjev = getSession().get(ZahtjevKorisnika.class, rest.getDokument().getZahtjev());
				
				// e-Gradjani ogranicenje
				if (null == noviZahtjev || noviZahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
						|| noviZahtjev.getEgradjaniOib() == null || !noviZahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) {
					errorList.add(new ValueError("zahtjev", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi zahtjev"));
					throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
				}
				
				if (null != noviZahtjev.getStatusZahtjeva() && noviZahtjev.getStatusZahtjeva() != StatusZahtjeva.ODBACEN.getValue()) {
					errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Zahtjev je zaprimljen, ne mogu mu se dodavati dokumenti"));
					throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
				}
			}
			
			// The file is optional in an update. It is read and size-checked before any field is
			// changed, so an oversized file aborts the call with the record untouched.
			if (null != fileInputStream) { 
				LobCreator lobCreator = Hibernate.getLobCreator(getSession());
				// najvise 5 MB
				blob = lobCreator.createBlob(najvise5MB(fileInputStream, errorList));
			}
			
			// ako polje u rest objektu nije null, postavi i u zapisu
			if (null != rest.getDokument().getDatumSkeniranja()) record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			if (null != rest.getDokument().getZahtjev()) record.setZahtjev(rest.getDokument().getZahtjev());
			if (null != rest.getDokument().getObjekt()) record.setObjekt(rest.getDokument().getObjekt());
			if (null != rest.getDokument().getVrstaSadrzaja()) record.setVrstaSadrzaja(rest.getDokument().getVrstaSadrzaja());
			if (null != rest.getDokument().getDatumSkeniranja()) record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			if (null != rest.getDokument().getStatusDokumenta()) record.setStatusDokumenta(rest.getDokument().getStatusDokumenta());			
			
			// The file name and the file content come from the same "file" form part, so a new
			// upload also replaces the stored name.
			if (null != contentDispositionHeader) {
				record.setImeDatoteke(contentDispositionHeader.getFileName());
			}

			if (null != blob) {
				record.setDokument(blob);
			}
			
			// Changes are written only after every check has passed. Any ParamException thrown
			// earlier skips both update and commit, and closeSession still runs.
			getSession().update(record);
			getSession().getTransaction().commit();
		}
		catch (HibernateException ex) {
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		} 
		finally {
			closeSession();
		}

		// The returned data is built from the record after the changes were applied.
		return new ReturnCode(ErrorCode.OK, new SkeniraniDokumentReturnData(record));
	}
	
	// Accepts either a "data" JSON part or a complete "file" part (stream plus content
	// disposition). Rejecting happens only when data is missing and the file is incomplete too.
	@PUT
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public ReturnCode update(@FormDataParam("data") String strRest, 
    						 @FormDataParam("file") InputStream fileInputStream,
					         @FormDataParam("file") FormDataContentDisposition contentDispositionHeader) throws IOException {
		
		 if (null == strRest && (null == fileInputStream || null == contentDispositionHeader)) {
				throw new NullParamException();
		 }
		 
		 ObjectMapper mapper = new ObjectMapper();
		 SkeniraniDokumentRest rest = null;
		 // Date fields inside the JSON must use dd.MM.yyyy. A new mapper is created for each
		 // request, so the date format setting is not shared between threads.
		 mapper.setDateFormat(new SimpleDateFormat("dd.MM.yyyy"));
		 if (null != strRest) {
			 rest = mapper.readValue(strRest, SkeniraniDokumentRest.class);
		 }
    	
    	return update(rest, fileInputStream, contentDispositionHeader);
    }
	
	// The id in the path overrides any id in the JSON. When data is missing, an empty rest and
	// document are built, so a file-only upload reaches update with just the id set.
	@PUT
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("{id}")	
    public ReturnCode updateById(@FormDataParam("data") String strRest,
    							 @FormDataParam("file") InputStream fileInputStream,
						         @FormDataParam("file") FormDataContentDisposition contentDispositionHeader,
						         @PathParam("id") Long id) throws IOException {
		
		 if (null == strRest && (null == fileInputStream || null == contentDispositionHeader)) {
				throw new NullParamException();
		 }
		 
		 ObjectMapper mapper = new ObjectMapper();
		 SkeniraniDokumentRest rest = null;
		 mapper.setDateFormat(new SimpleDateFormat("dd.MM.yyyy"));
		 
		 if (null != strRest) {
			 rest = mapper.readValue(strRest, SkeniraniDokumentRest.class);
		 }
		 
		 if (null == rest) {
			 rest = new SkeniraniDokumentRest();
		 }
		 
		 if (null == rest.getDokument()) {
			 rest.setDokument(new SkeniraniDokument());
		 }
		 
		 rest.getDokument().setId(id);
		 
    	return update(rest, fileInputStream, contentDispositionHeader);
    }
	
    // Creates a document under the request given in the JSON. A file, a "data" part and
    // dokument.zahtjev are all required, and they are checked in that order before the database is
    // touched.
    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public ReturnCode insert(@FormDataParam("data") String strRest,
    						 @FormDataParam("file") InputStream fileInputStream,
    						 @FormDataParam("file") FormDataContentDisposition contentDispositionHeader,
    						 @Context HttpServletRequest request) throws IOException {
    	
    	if (null == fileInputStream || null == contentDispositionHeader) {
    		throw new FileUploadException("Nije navedena datoteka za upload");
    	}	  	
    	
    	if (null == strRest) {
    		throw new NullParamException();
    	}
    	
    	SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();
		 
		ObjectMapper mapper = new ObjectMapper();
		SkeniraniDokumentRest rest = null;
		mapper.setDateFormat(new SimpleDateFormat("dd.MM.yyyy"));
		rest = mapper.readValue(strRest, SkeniraniDokumentRest.class);
	
		if (null == rest) {
			throw new NullParamException();
		}
		
		if (null == rest.getDokument()) {
			throw new NullParamException();
		}
		
		List<ValueError> errorList = new ArrayList<ValueError>();
		
		if (null == rest.getDokument().getZahtjev()) {
			errorList.add(new ValueError("dokument", ValueError.Error.REQUIRED_VALUE, "Nije određen zahtjev za koji se dodaje dokument"));
			throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
		}
		
		SkeniraniDokument record = null;

		String fileName = contentDispositionHeader.getFileName();

		try {
			// The target request must belong to the caller and still be editable, using the same
			// rules as update.
			ZahtjevKorisnika zahtjev = getSession().get(ZahtjevKorisnika.class, rest.getDokument().getZahtjev());
			
			// e-Gradjani ogranicenje
			if (zahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
					|| zahtjev.getEgradjaniOib() == null || !zahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) {
				errorList.add(new ValueError("zahtjev", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi zahtjev"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
			if (null != zahtjev.getStatusZahtjeva() && zahtjev.getStatusZahtjeva() != StatusZahtjeva.ODBACEN.getValue()) {
				errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Zahtjev je zaprimljen, ne mogu mu se dodavati dokumenti"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			

			LobCreator lobCreator = Hibernate.getLobCreator(getSession());
			// najvise 5 MB
			Blob blob = lobCreator.createBlob(najvise5MB(fileInputStream, errorList));

			record = new SkeniraniDokument();
			
			// Unlike update, fields are copied as given, including nulls. The file name always
			// comes from the upload, not from the JSON.
			record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			record.setZahtjev(rest.getDokument().getZahtjev());
			record.setObjekt(rest.getDokument().getObjekt());
			record.setImeDatoteke(contentDispositionHeader.getFileName());	
			record.setVrstaSadrzaja(rest.getDokument().getVrstaSadrzaja());
			record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			record.setVrstaSadrzaja(rest.getDokument().getVrstaSadrzaja());
			record.setStatusDokumenta(rest.getDokument().getStatusDokumenta());	
			record.setDokument(blob);
		
			// save inserts the new row, and commit writes it together with the blob. The returned
			// data is built from the saved record.
			getSession().save(record);
			getSession().getTransaction().commit();
		}
		catch (HibernateException ex) {
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		} 
		finally {
			closeSession();
		}
    	
		return new ReturnCode(ErrorCode.OK, new SkeniraniDokumentReturnData(record));
    }
    
    
    // Runs the same existence, ownership and status checks as update, then removes the row with an
    // HQL bulk delete by id. The lookups use getSession(), while the delete query and its commit
    // run on the session opened locally here. The finally block closes both.
    @DELETE
    @Path("{id}")
    public ReturnCode delete(@PathParam("id") Long id) {
    	SkeniraniDokument record = new SkeniraniDokument(id);
    	
    	Session session = null;
		Transaction tx = null;
		
		SecurityContext context = SecurityContextHolder.getContext();
    	
    	User user = (User) context.getAuthentication().getDetails();
    	
    	List<ValueError> errorList = new ArrayList<ValueError>();
    	
		try {
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();
			
			record = getSession().get(SkeniraniDokument.class, id);
			
			if (null == record) {
				errorList.add(new ValueError("id", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi dokument"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
			ZahtjevKorisnika zahtjev = getSession().get(ZahtjevKorisnika.class, record.getZahtjev());
			
			// e-Gradjani ogranicenje
			if (zahtjev.getTipZahtjeva() != TipZahtjeva.E_GRADJANI.getValue() 
					|| zahtjev.getEgradjaniOib() == null || !zahtjev.getEgradjaniOib().equalsIgnoreCase(user.getOib())) {
				errorList.add(new ValueError("id", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi dokument"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
			if (null != zahtjev.getStatusZahtjeva() && zahtjev.getStatusZahtjeva() != StatusZahtjeva.ODBACEN.getValue()) {
				errorList.add(new ValueError("korisnickoImeID", ValueError.Error.BAD_VALUE, "Zahtjev je zaprimljen, dokumenti se ne mogu mijenjati"));
				throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
			}
			
		    // A bulk HQL delete runs directly in the database and does not load or cascade through
		    // the entity.
		    Query query = session.createQuery("delete SkeniraniDokument where id=:id");
		    query.setParameter("id", id);
		    query.executeUpdate();
		    
		    session.getTransaction().commit();
		}
		catch (HibernateException ex) {
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage(); 
				throw new DatabaseException(err);
			} 
			else {
				throw new DatabaseException(ex.getMessage());
			}
		}
		finally {
			if (null != session && session.isOpen()) session.close();
			closeSession();
		}
		
		return new ReturnCode(ErrorCode.OK, "OK");
    }
    
    /**
     * Sadrzaj datoteke, najvise 5 MB: veca datoteka je greska (file, BAD_LENGHT), a ne skracen dokument.
     */
    private byte[] najvise5MB(InputStream fileInputStream, List<ValueError> errorList) throws IOException {
    	// The buffer is one byte larger than the limit, 5242880 bytes (5 * 1024 * 1024), so a file
    	// that is too long fills that extra byte and can be detected without reading the rest of
    	// the stream.
    	byte[] bytes = new byte[5242880 + 1];
    	int length = 0, n;
    	while (length < bytes.length && (n = fileInputStream.read(bytes, length, bytes.length - length)) > 0) length += n;
    	// A file of exactly 5242880 bytes passes. One more byte makes length 5242881, which fails
    	// with BAD_LENGHT on "file".
    	if (length > 5242880) {
    		errorList.add(new ValueError("file", ValueError.Error.BAD_LENGHT, "Datoteka smije imati najviše 5 MB"));
    		throw new hr.dornetia.pbs.rest.resource.exception.ParamException(errorList);
    	}
    	// Trims the buffer to the bytes actually read, so a 1000-byte file gives a 1000-byte array
    	// even though the full buffer was allocated for every call.
    	return Arrays.copyOf(bytes, length);
    }
}
