/*
 * Serves a JSON REST resource for scanned documents: a paged and filtered list, single-record
 * reads, file download, multipart upload, partial update and delete. Every endpoint takes the
 * signed-in user from the Spring security context and applies the same jurisdiction rule. Access
 * level 1 sees everything. Level 2 is limited to its own PU unless that PU equals the configured
 * main unit. Any other level is limited to its own PP. Reads open and close their own Hibernate
 * session, while insert and update use the session from the inherited getSession and release it
 * with closeSession.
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
import hr.dornetia.pbs.rest.resource.enums.ValueError;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.FileUploadException;
import hr.dornetia.pbs.rest.resource.exception.NullParamException;
import hr.dornetia.pbs.rest.resource.exception.ParamException;
import hr.dornetia.pbs.rest.resource.exception.RoleException;
import hr.dornetia.pbs.rest.resource.util.MimeTypeConstants;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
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
import org.springframework.util.StreamUtils;

/**
 * Mounted under the SkeniraniDokument path; by default every method answers JSON in UTF-8 and
 * accepts JSON, and the upload, update and download methods override these media types with their
 * own annotations.
 */
@Path("SkeniraniDokument")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class SkeniraniDokumentResource extends HibernateResource {
	
	/**
	 * Injected by JAX-RS; the local variables named context inside the methods are Spring
	 * SecurityContext objects and shadow this field.
	 */
	@Context ServletContext context;
	
	/**
	 * Builds one Criteria query on the view entity, adding the jurisdiction restriction first and
	 * then one restriction for each non-empty filter, so all conditions are ANDed together; empty
	 * strings from the DefaultValue annotations mean no filter.
	 */
	@GET
	public List<SkeniraniDokumentView> getIt(
			@DefaultValue("") @QueryParam("zahtjev") String filterZahtjev,
			@DefaultValue("") @QueryParam("objekt") String filterObjekt,
			@DefaultValue("") @QueryParam("vrstaSadrzaja") String filterVrstaSadrzaja,
			@DefaultValue("") @QueryParam("statusDokumenta") String filterStatusDokumenta,
			@DefaultValue("") @QueryParam("imeDatoteke") String filterImeDatoteke,
			@DefaultValue("") @QueryParam("datumSkeniranja") String filterDatumSkeniranja,
			@DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
			@DefaultValue("0") @QueryParam("pageSize") int pageSize,
			@DefaultValue("id") @QueryParam("sortBy") String sortBy) {
		
		// Assumes an authenticated request whose principal is a UserDetailsEx; any other principal
		// type fails on the cast.
		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();
		String nadleznaPU;
		
		// An empty nadleznaPU marks a user of the main unit, whose code comes from the
		// pbs.glavna.oj property with a built-in default. Later checks treat the empty value as
		// having no PU limit.
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();
		
		List<SkeniraniDokumentView> list;
		Session session = null;
		Transaction tx = null;
		try {
			session =  App.getSessionFactory().openSession();
			tx = session.beginTransaction();
			Criteria criteria = session.createCriteria(SkeniraniDokumentView.class);
			
			// Level 1 gets no restriction. Level 2 is filtered by PU when one is set, otherwise by
			// PP when the user has one, otherwise not at all. Every other level is filtered by the
			// user's PP.
			if (user.getRazinaOvlasti() != 1) {

				if (user.getRazinaOvlasti()==2) {
					if (!nadleznaPU.isEmpty())
						criteria.add(Restrictions.eq("nadleznaPU", nadleznaPU));
					else if ((null != user.getPP()) && (!user.getPP().isEmpty()))
						criteria.add(Restrictions.eq("nadleznaPP", user.getPP()));
					else if (!nadleznaPU.isEmpty())
						criteria.add(Restrictions.eq("nadleznaPU", nadleznaPU));
				} else
					criteria.add(Restrictions.eq("nadleznaPP", user.getPP()));
			} 
			
			// zahtjev and objekt must be numeric; a non-numeric value raises NumberFormatException
			// from parseLong, which the HibernateException handler below does not catch.
			if (!filterZahtjev.isEmpty()) criteria.add(Restrictions.eq("zahtjev", Long.parseLong(filterZahtjev)));
			
			if (!filterObjekt.isEmpty()) criteria.add(Restrictions.eq("objekt", Long.parseLong(filterObjekt)));
			
			if (!filterStatusDokumenta.isEmpty()) criteria.add(Restrictions.eq("statusDokumenta", filterStatusDokumenta));
	
			// Case-insensitive substring match, e.g. filter "ugov" matches "Ugovor" through the
			// pattern %ugov%; status, by contrast, must match exactly.
			if (!filterVrstaSadrzaja.isEmpty()) criteria.add(Restrictions.like("vrstaSadrzaja", "%"+filterVrstaSadrzaja+"%").ignoreCase());
			
			if (!filterImeDatoteke.isEmpty()) criteria.add(Restrictions.like("imeDatoteke", "%"+filterImeDatoteke+"%").ignoreCase());

			if (!filterDatumSkeniranja.isEmpty()) {
				// Expects day.month.year with dots; the parsed Date has a zero time of day, and it
				// is compared with equality.
				SimpleDateFormat dateFormat = new SimpleDateFormat ("dd.MM.yyyy");
				Date date = null;
				try {
					date = dateFormat.parse(filterDatumSkeniranja);
					} catch (ParseException e) {
						List<ValueError> errorList = new ArrayList<ValueError>();
						errorList.add(new ValueError("datumSkeniranja", ValueError.Error.BAD_FORMAT, "Datum nije ispravno formiran"));
						
						// A bad date is reported as a field error on datumSkeniranja instead of
						// being ignored.
						throw new ParamException(errorList);
					}
				criteria.add(Restrictions.eq("datumSkeniranja", date));
			}
			 
			// postavi straničenje
			if (pageNumber < 1) {
				// Page numbers start at 1, so zero or negative values fall back to the first page.
				pageNumber = 1;
			}
			// The requested size, 0 by default, is passed through App.getListPageSize before use;
			// the offset below depends on its result, not on the raw parameter.
			pageSize = App.getListPageSize(pageSize);
			
			// Offset is (page - 1) * size, e.g. page 3 with size 20 skips 40 rows and returns rows
			// 41 to 60.
			criteria.setFirstResult(((pageNumber -1) * pageSize));
			criteria.setMaxResults(pageSize);
			
			// Ordering is built from sortBy together with the id field by SortByUniques before the
			// query runs, so paging follows that ordering.
			SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "id"));
			
			// Executes inside the read transaction that is committed just below.
			list = criteria.list();

			// Transakcija ok
			session.getTransaction().commit();

		} catch (HibernateException ex) {
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				// A wrapped SQLException becomes a DatabaseException text of vendor code plus
				// message, e.g. code 7 with message m gives "7 m"; other Hibernate errors pass on
				// only their own message.
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());

		}  finally {
			// Runs on success and on failure alike, so the per-request session opened above is
			// always closed.
			if(null != session) { if(session.isOpen()) session.close(); }
		}
		return list;
	}
	
	/**
	 * Returns the view row, or null both when the id does not exist and when it lies outside the
	 * user's jurisdiction, so the caller cannot tell the two cases apart.
	 */
	@GET
	@Path("{id}")
	public SkeniraniDokumentView getById(@PathParam("id") Long id) {
		Session session = null;
		Transaction tx = null;
		SkeniraniDokumentView record = null;
		
		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();
		String nadleznaPU;
		
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();

		try {
			session =  App.getSessionFactory().openSession();
			tx = session.beginTransaction();
			// Loads by primary key; the jurisdiction test is applied afterwards, in memory, to the
			// loaded row.
			record = session.get(SkeniraniDokumentView.class, id);

			// Transakcija ok
			session.getTransaction().commit();

			// Unlike the list, level 2 here compares only the PU and has no PP fallback; the main
			// unit's empty PU passes every row.
			if (record != null)
				if (user.getRazinaOvlasti() != 1) {

					if (user.getRazinaOvlasti()==2) {
						if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(record.getNadleznaPU())))
							record = null;
					} else if (!user.getPP().equalsIgnoreCase(record.getNadleznaPP()))
						record = null;
					
				}
			
		} catch (HibernateException ex) {
			ex.printStackTrace();
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());

		}  finally {
			if(null != session) { if(session.isOpen()) session.close(); }

		}
		return record;
	}
	
	
	/**
	 * Answers a two-part multipart body: the metadata as JSON first, then the stored file bytes
	 * typed by the file name's extension. Any missing record, missing request or failed
	 * jurisdiction check yields null.
	 */
	@GET
	@Path("{id}/Slog")
	@Produces("multipart/form-data")
	public MultiPart getFileWithData(@PathParam("id") Long id) {
		Session session = null;
		Transaction tx = null;
		SkeniraniDokument record = null;
		SkeniraniDokumentView recordNoBlob = null;
		
		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();
		String nadleznaPU;
		
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();

		try {
			session =  App.getSessionFactory().openSession();
			tx = session.beginTransaction();
			// Loads the full entity including the blob, since the binary part is read from it
			// later.
			record = session.get(SkeniraniDokument.class, id);
			
			if (record == null)
				return null;
			
			// Jurisdiction for a file is decided by the owning request (ZahtjevKorisnika), not by
			// the document row itself.
			ZahtjevKorisnika zahtjev = session.get(ZahtjevKorisnika.class, record.getZahtjev());
			// Copies the metadata into a view object while the session is still open, for the JSON
			// part.
			recordNoBlob = new SkeniraniDokumentView(record);
			// Transakcija ok
			session.getTransaction().commit();
			
			// A document whose request no longer exists is treated as not found.
			if (zahtjev == null)
				return null;

			if (user.getRazinaOvlasti() != 1) {

				if (user.getRazinaOvlasti()==2) {
					if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(zahtjev.getNadleznaPU())))
						return null;
				} else if (!user.getPP().equalsIgnoreCase(zahtjev.getNadleznaPP()))
					return null;
				
			}
	
		} catch (HibernateException ex) {
			ex.printStackTrace();
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());
		} finally {
			if(null != session) { if(session.isOpen()) session.close(); }

		}

		if (record == null)
			return null;
		
		MultiPart multiPartEntity =null;
		
		String extension = "";
		// Takes the text after the last dot, e.g. "scan.v2.pdf" gives "pdf"; a name without a dot
		// leaves the extension empty.
		int i = record.getImeDatoteke().lastIndexOf('.');
		if (i >= 0) {
		    extension = record.getImeDatoteke().substring(i+1);
		}
		
		// The extension is mapped to a content type by MimeTypeConstants, and that type labels
		// both the binary part and the download response.
		String mimeType = MimeTypeConstants.getMimeType(extension);
		
		
		Response answer = null;
		try {
			
			answer = Response.ok(record.getDokument().getBinaryStream()).type(mimeType).header("Content-Disposition", "attachment; filename="+record.getImeDatoteke()).build();
		
			// Part order matters to clients: JSON metadata first, then a stream of the blob
			// contents.
			multiPartEntity = new MultiPart()
			.bodyPart(new BodyPart(recordNoBlob, MediaType.APPLICATION_JSON_TYPE))
			.bodyPart(new BodyPart(record.getDokument().getBinaryStream(), MediaType.valueOf(mimeType)));
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException(e.getMessage());
		}
		
		return multiPartEntity;
	}
	
	/**
	 * Streams only the stored file as an attachment, with the same request-based jurisdiction rule
	 * as the multipart variant; null signals a missing or inaccessible document.
	 */
	@GET
	@Path("{id}/Datoteka")
	public Response getFile(@PathParam("id") Long id) {
		Session session = null;
		Transaction tx = null;
		SkeniraniDokument record = null;
		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();
		String nadleznaPU;
		
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();

		try {
			session =  App.getSessionFactory().openSession();
			tx = session.beginTransaction();
			record = session.get(SkeniraniDokument.class, id);
			
			// Transakcija ok
			session.getTransaction().commit();
			
			if (record == null)
				return null;
			
			// Looks up the owning request through the same session after the commit above and
			// checks jurisdiction against it.
			ZahtjevKorisnika zahtjev = session.get(ZahtjevKorisnika.class, record.getZahtjev());
			
			if (zahtjev == null)
				return null;

			if (user.getRazinaOvlasti() != 1) {

				if (user.getRazinaOvlasti()==2) {
					if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(zahtjev.getNadleznaPU())))
						return null;
				} else if (!user.getPP().equalsIgnoreCase(zahtjev.getNadleznaPP()))
					return null;
				
			}
			

		} catch (HibernateException ex) {
			ex.printStackTrace();
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());

		}  finally {
			if(null != session) { if(session.isOpen()) session.close(); }

		}

		String extension = "";
		
		if (record == null)
			return null;
			
		int i = record.getImeDatoteke().lastIndexOf('.');
		if (i >= 0) {
		    extension = record.getImeDatoteke().substring(i+1);
		}
		
		String mimeType = MimeTypeConstants.getMimeType(extension);
		
		Response answer = null;
		try {
			// The Content-Disposition header carries the stored file name, so the browser saves
			// the file under that name; failures while reading the blob are reported as
			// DatabaseException.
			answer = Response.ok(record.getDokument().getBinaryStream()).type(mimeType).header("Content-Disposition", "attachment; filename="+record.getImeDatoteke()).build();
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException(e.getMessage());
		}
		
		return answer;
	}
	

	/**
	 * Shared by both PUT endpoints. It checks the role, checks jurisdiction over the document's
	 * current request and, when the document is moved, over the new request too. It then copies
	 * only the non-null fields onto the loaded entity and commits through the session from
	 * getSession.
	 */
	public ReturnCode update(SkeniraniDokumentRest rest, InputStream fileInputStream,
			 FormDataContentDisposition contentDispositionHeader ) throws IOException {
	   		
		SkeniraniDokument record = null;
		Blob blob = null;

		// Both the wrapper and its dokument are required, because the target id is read from
		// dokument.
		if (null == rest) {
			throw new NullParamException();
		}
		
		if (null == rest.getDokument()) {
			throw new NullParamException();
		}
		

		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();
		
		// Only editors may change documents; this check runs before any database access.
		if (!user.isEditor()) {
			throw new RoleException("Korisnik nema dozvolu za izmjenu skeniranog dokumenta");
		}
		
		List<ValueError> errorList = new ArrayList<ValueError>();
		
		String nadleznaPU;
		
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();

		
		try {

			// The document id comes from the request body, or from the path when updateById filled
			// it in.
			record = getSession().get(SkeniraniDokument.class, rest.getDokument().getId());

			if (null == record) {
				errorList.add(new ValueError("id", ValueError.Error.REQUIRED_VALUE, "Ne postoji traženi dokument"));
				throw new ParamException(errorList);
			}
			
			// dohvat zahtjeva kojem pripada dokument
			ZahtjevKorisnika zahtjev = getSession().get(ZahtjevKorisnika.class, record.getZahtjev());
			
			// Every access failure below is reported as a field error in ParamException with a
			// not-found message, so out-of-jurisdiction and missing documents look alike to the
			// client.
			if (zahtjev == null) {
				errorList.add(new ValueError("zahtjev", ValueError.Error.BAD_VALUE, "Ne postoji traženi dokument"));
				throw new ParamException(errorList);
			}
			
			// Same level rules as the reads, checked against the request the document currently
			// belongs to.
			if (user.getRazinaOvlasti() != 1) {

				if (user.getRazinaOvlasti()==2) {
					
					if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(zahtjev.getNadleznaPU()))) {
						errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Ne postoji traženi dokument"));
						throw new ParamException(errorList);
					}

				} else if (!user.getPP().equalsIgnoreCase(zahtjev.getNadleznaPP())) {
					errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Ne postoji traženi dokument"));
					throw new ParamException(errorList);
				}
			} 
			
			
			// provjera nadležnosti za zahtjev kojem se dokument premješta
			if (null != rest.getDokument().getZahtjev() && !rest.getDokument().getZahtjev().equals(record.getZahtjev())) {
				// Moving a document needs jurisdiction over the target request as well; the check
				// is skipped when zahtjev is absent or unchanged.
				ZahtjevKorisnika noviZahtjev = getSession().get(ZahtjevKorisnika.class, rest.getDokument().getZahtjev());
				
				if (noviZahtjev == null) {
					errorList.add(new ValueError("zahtjev", ValueError.Error.BAD_VALUE, "Ne postoji zahtjev"));
					throw new ParamException(errorList);
				}
				
				if (user.getRazinaOvlasti() != 1) {

					if (user.getRazinaOvlasti()==2) {
						
						if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(noviZahtjev.getNadleznaPU()))) {
							errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Ne postoji zahtjev"));
							throw new ParamException(errorList);
						}

					} else if (!user.getPP().equalsIgnoreCase(noviZahtjev.getNadleznaPP())) {
						errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Ne postoji zahtjev"));
						throw new ParamException(errorList);
					}
				}
			}
			
			// A new file is optional on update. When present, the whole stream is read into memory
			// and wrapped as a Blob through Hibernate's LobCreator for this session.
			if (null != fileInputStream) {
				LobCreator lobCreator =  Hibernate.getLobCreator(getSession());
				blob = lobCreator.createBlob(StreamUtils.copyToByteArray(fileInputStream));
			}
			
			// Partial update: null fields in the body keep their stored values, so a request
			// carrying only a file replaces only the content and the file name.
			if (null != rest.getDokument().getDatumSkeniranja()) record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());

			if (null != rest.getDokument().getZahtjev()) record.setZahtjev(rest.getDokument().getZahtjev());
			if (null != rest.getDokument().getObjekt()) record.setObjekt(rest.getDokument().getObjekt());
			if (null != rest.getDokument().getVrstaSadrzaja()) record.setVrstaSadrzaja(rest.getDokument().getVrstaSadrzaja());
			if (null != rest.getDokument().getDatumSkeniranja()) record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			if (null != rest.getDokument().getStatusDokumenta()) record.setStatusDokumenta(rest.getDokument().getStatusDokumenta());	
			// The stored file name always follows the uploaded file's header, never a name from
			// the JSON data.
			if (null != contentDispositionHeader) record.setImeDatoteke(contentDispositionHeader.getFileName());
			if (null != blob) record.setDokument(blob);

			
			// The entity is already attached to this session, so update marks it and the commit
			// writes the changes.
			getSession().update(record);

			// Transakcija ok
			getSession().getTransaction().commit();

		} catch (HibernateException ex) {
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());

		}  finally {
			// Runs even when validation throws, so the inherited session is released on every
			// path.
			closeSession();
		}
		
		// Returns the updated entity as it stands in memory after the commit.
		return new ReturnCode(ErrorCode.OK, new SkeniraniDokumentReturnData(record));
	}
	
	
	/**
	 * Multipart update without an id in the path: the target id must be in the JSON data part.
	 */
	@PUT
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public ReturnCode update(@FormDataParam("data") String strRest,
			@FormDataParam("file") InputStream fileInputStream,
			@FormDataParam("file") FormDataContentDisposition contentDispositionHeader
			) throws IOException {
	   		
		// Rejects a request that has neither a data part nor a complete file part, where a file
		// needs both its stream and its header.
		if ((null == strRest) && ((null == fileInputStream) || (null == contentDispositionHeader))) {
			throw new NullParamException();
		}
		
		ObjectMapper mapper = new ObjectMapper();
		
		SkeniraniDokumentRest rest = null;
		
		// Dates inside the JSON data use the same dotted day.month.year form as the list filter.
		mapper.setDateFormat(new SimpleDateFormat ("dd.MM.yyyy"));
		if (null != strRest)
			rest = mapper.readValue(strRest, SkeniraniDokumentRest.class);
		
		// If only a file was sent, rest stays null here and the shared update rejects it with
		// NullParamException.
		return update(rest, fileInputStream, contentDispositionHeader);
	}
	
	/**
	 * Multipart update addressed by the path id, which also allows a file-only request with no
	 * data part.
	 */
	@PUT
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("{id}")
	public ReturnCode updateById(
			@FormDataParam("data") String strRest,
			@FormDataParam("file") InputStream fileInputStream,
			@FormDataParam("file") FormDataContentDisposition contentDispositionHeader, @PathParam("id") Long id
			) throws IOException {
	   		
		if ((null == strRest) && ((null == fileInputStream) || (null == contentDispositionHeader))) {
			throw new NullParamException();
		}
		
		ObjectMapper mapper = new ObjectMapper();
		SkeniraniDokumentRest rest=null;
		
		mapper.setDateFormat(new SimpleDateFormat ("dd.MM.yyyy"));
		if (null != strRest)
			rest = mapper.readValue(strRest, SkeniraniDokumentRest.class);
		
		// Creates an empty wrapper and document when needed, so the shared update's null checks
		// pass and every field is left unchanged.
		if (null == rest)
			rest=new SkeniraniDokumentRest();
		
		if (null==rest.getDokument())
			rest.setDokument(new SkeniraniDokument());
		
		// The path id always wins over any id given in the JSON data.
		rest.getDokument().setId(id);

	
		return update(rest, fileInputStream, contentDispositionHeader);
	}
	
	/**
	 * Creates a new document from a required file part and a required JSON data part. It checks
	 * role and request jurisdiction, stores the bytes as a Blob and saves through the inherited
	 * session.
	 */
	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public ReturnCode insert(@FormDataParam("data") String strRest, 
			@FormDataParam("file") InputStream fileInputStream,
			@FormDataParam("file") FormDataContentDisposition contentDispositionHeader) throws IOException {
	   		
		// The file check comes first, so a request without a file fails with FileUploadException
		// even when the data part is also missing.
		if ((null == fileInputStream) || (null == contentDispositionHeader))	{
			throw new FileUploadException("Nije navedena datoteka za upload");
		}
		
		if (null == strRest) {
			throw new NullParamException();
		}
		
		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();

		if (!user.isEditor()) {
			throw new RoleException("Korisnik nema dozvolu za dodavanje skeniranog dokumenta");
		}
		
		String nadleznaPU;
		
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();

		ObjectMapper mapper = new ObjectMapper();
		
		SkeniraniDokumentRest rest = null;
		
		// Parses the data part with the dotted date format; malformed JSON raises a Jackson
		// exception, which surfaces as the declared IOException.
		mapper.setDateFormat(new SimpleDateFormat ("dd.MM.yyyy"));
			rest = mapper.readValue(strRest, SkeniraniDokumentRest.class);
		
		if (null == rest) {
			throw new NullParamException();
		}

		if (null == rest.getDokument()) {
			throw new NullParamException();
		}


		
		List<ValueError> errorList = new ArrayList<ValueError>();
		
		
		
		// At least one of objekt or zahtjev must be given for the new document to be attached to
		// something.
		if (null == rest.getDokument().getObjekt() && null == rest.getDokument().getZahtjev()) {
			errorList.add(new ValueError("dokument", ValueError.Error.REQUIRED_VALUE, "Nije određen objekt smještaja ili zahtjev za koji se dodaje dokument"));
			throw new ParamException(errorList);
		}
		
		SkeniraniDokument record = null;
		
		String fileName = contentDispositionHeader.getFileName();
		
		try {
			// dohvat zahtjeva za koji se dodaje dokument
			ZahtjevKorisnika zahtjev = getSession().get(ZahtjevKorisnika.class, rest.getDokument().getZahtjev());
			
			// The request named in the body must exist and lie inside the user's jurisdiction
			// under the same level rules as update.
			if (zahtjev == null) {
				errorList.add(new ValueError("zahtjev", ValueError.Error.BAD_VALUE, "Ne postoji zahtjev"));
				throw new ParamException(errorList);
			}
			
			if (user.getRazinaOvlasti() != 1) {

				if (user.getRazinaOvlasti()==2) {
					
					if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(zahtjev.getNadleznaPU()))) {
						errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Ne postoji zahtjev"));
						throw new ParamException(errorList);
					}

				} else if (!user.getPP().equalsIgnoreCase(zahtjev.getNadleznaPP())) {
					errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Ne postoji zahtjev"));
					throw new ParamException(errorList);
				}
			} 

			// The whole upload is buffered in memory before the Blob is created.
			LobCreator lobCreator =  Hibernate.getLobCreator(getSession());
			Blob blob = lobCreator.createBlob(StreamUtils.copyToByteArray(fileInputStream));

			// Unlike update, every field is copied even when null, and the file name again comes
			// from the upload header.
			record = new SkeniraniDokument();


			record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			record.setZahtjev(rest.getDokument().getZahtjev());
			record.setObjekt(rest.getDokument().getObjekt());
			record.setImeDatoteke(contentDispositionHeader.getFileName());
			record.setVrstaSadrzaja(rest.getDokument().getVrstaSadrzaja());
			record.setDatumSkeniranja(rest.getDokument().getDatumSkeniranja());
			record.setVrstaSadrzaja(rest.getDokument().getVrstaSadrzaja());
			record.setStatusDokumenta(rest.getDokument().getStatusDokumenta());		
			
			record.setDokument(blob);

			// save assigns the new id, which the returned data then carries.
			getSession().save(record);

			// Transakcija ok
			getSession().getTransaction().commit();

		} catch (HibernateException ex) {
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());

		}  finally {
			closeSession();
		}
		
		return new ReturnCode(ErrorCode.OK, new SkeniraniDokumentReturnData(record));
	}
	

	
	
	/**
	 * Deletes by id after the editor check and a jurisdiction check on the view row. A missing or
	 * inaccessible document gives a ParamException.
	 */
	@DELETE
	@Path("{id}")
	public ReturnCode delete(@PathParam("id") Long id) {
		Session session = null;
		Transaction tx = null;
		
		SecurityContext context= SecurityContextHolder.getContext();
		Object principal = context.getAuthentication().getPrincipal();		
		User user=((UserDetailsEx)principal).getUser();

		if (!user.isEditor()) {
			throw new RoleException("Korisnik nema dozvolu za dodavanje skeniranog dokumenta");
		}

		String nadleznaPU;
		
		if (user.getPU().equalsIgnoreCase(App.getAppProperties().getProperty("pbs.glavna.oj", "396000"))) {
			nadleznaPU = "";
		} else
			nadleznaPU = user.getPU();

		
		List<ValueError> errorList = new ArrayList<ValueError>();

		try {
			session =  App.getSessionFactory().openSession();
			tx = session.beginTransaction();
			
			// Reads the view rather than the full entity, so the check does not load the blob.
			SkeniraniDokumentView document = session.get(SkeniraniDokumentView.class, id);
			
			if (document == null) {
				errorList.add(new ValueError("id", ValueError.Error.BAD_VALUE, "Ne postoji traženi dokument"));
				throw new ParamException(errorList);
			}
			
			// Here jurisdiction is judged by the document view's own PU and PP, not by the owning
			// request as in the file endpoints.
			if (user.getRazinaOvlasti() != 1) {

				if (user.getRazinaOvlasti()==2) {
					
					if (!nadleznaPU.isEmpty() && (!nadleznaPU.equalsIgnoreCase(document.getNadleznaPU()))) {
						errorList.add(new ValueError("nadleznaPU", ValueError.Error.BAD_VALUE, "Ne postoji traženi dokument"));
						throw new ParamException(errorList);
					}

				} else if (!user.getPP().equalsIgnoreCase(document.getNadleznaPP())) {
					errorList.add(new ValueError("nadleznaPP", ValueError.Error.BAD_VALUE, "Ne postoji traženi dokument"));
					throw new ParamException(errorList);
				}
			} 			

			// A bulk HQL delete issued directly as SQL; it does not load the entity, and it runs
			// in the same transaction as the check above.
			Query query = session.createQuery("delete SkeniraniDokument where id=:id");
			query.setParameter("id", id);
			query.executeUpdate();

			session.getTransaction().commit();
			
		} catch (HibernateException ex) {
			// Ako je uhvatio SQL iznimku
			if (ex.getCause() instanceof SQLException) {
				SQLException se = (SQLException) ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err); 
			}
			throw new DatabaseException(ex.getMessage());

		}  finally {
			if(null != session) { if(session.isOpen()) session.close(); }

		}	

		// Success always returns the plain OK code and text rather than the deleted record.
		return new ReturnCode(ErrorCode.OK, "OK");
	}
	

}
