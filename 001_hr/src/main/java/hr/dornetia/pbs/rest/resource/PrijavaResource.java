/*
 * Serves the JAX-RS resource "Prijava", which lists, reads, inserts, bulk upserts, updates and
 * file-uploads registration records stored with Hibernate. All database work uses one Session held
 * in the field sess: getSession opens it lazily and begins a transaction, each endpoint commits,
 * and closeSession in a finally block discards it. Write paths run checkFormalErrors,
 * checkForeignKey and checkDateErrors in that order, each adding ValueError entries that the
 * caller inspects before the next step. Single-record endpoints throw ParamException on errors,
 * while the list and file endpoints report a FileErrorRecord for each rejected row and keep going.
 * Ownership follows the authenticated User, widened for the account named by the pbs.htz.sifra
 * property.
 */
package hr.dornetia.pbs.rest.resource;

import hr.dornetia.pbs.db.entity.Drzava;
import hr.dornetia.pbs.db.entity.GranicniPrijelaz;
import hr.dornetia.pbs.db.entity.ObjektSmjestaja;
import hr.dornetia.pbs.db.entity.Prijava;
import hr.dornetia.pbs.db.entity.PrijavaGreskeView;
import hr.dornetia.pbs.db.entity.PrijavaView;
import hr.dornetia.pbs.db.entity.StatusGosta;
import hr.dornetia.pbs.db.entity.VrstaGosta;
import hr.dornetia.pbs.db.entity.VrstaPutneIsprave;
import hr.dornetia.pbs.db.util.CustomizedOrderBy;
import hr.dornetia.pbs.db.util.SortByUniques;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.FileErrorRecord;
import hr.dornetia.pbs.rest.entity.ListRecord;
import hr.dornetia.pbs.rest.entity.PrijavaRest;
import hr.dornetia.pbs.rest.entity.PrijavaReturnData;
import hr.dornetia.pbs.rest.entity.ReturnCode;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.rest.resource.enums.ErrorCode;
import hr.dornetia.pbs.rest.resource.enums.NacinUpisa;
import hr.dornetia.pbs.rest.resource.enums.ValueError;
import hr.dornetia.pbs.rest.resource.exception.DatabaseException;
import hr.dornetia.pbs.rest.resource.exception.FileFormatException;
import hr.dornetia.pbs.rest.resource.exception.FileUploadException;
import hr.dornetia.pbs.rest.resource.exception.GenericException;
import hr.dornetia.pbs.rest.resource.exception.NullParamException;
import hr.dornetia.pbs.rest.resource.exception.ParamException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.IntegerType;
import org.hibernate.type.StringType;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Answers with JSON in UTF-8 and reads JSON bodies by default; uploadFile overrides the consumed
 * type with multipart form data.
 */
@Path("Prijava")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class PrijavaResource {

	/**
	 * Logs under the fixed name "hr.dornetia.pbs.App" rather than this class; only the per-batch
	 * timing line of updateByBrojPrijave is written through it.
	 */
	private static final Log appLogger = LogFactory.getLog("hr.dornetia.pbs.App");
	/**
	 * The one Hibernate session that every endpoint and helper of this instance shares. Null means
	 * none is open: getSession fills it and begins a transaction, and closeSession closes it and
	 * sets it back to null. Helpers such as checkForeignKey and getIdPrijave therefore run their
	 * queries inside the calling endpoint's transaction.
	 */
	private Session sess = null;

	@Context
	HttpServletRequest webRequest;
	
	/**
	 * Polja fiksne duljine jednog retka datoteke. Koriste se za provjeru i
	 * parsiranje kod prijema podataka iz datoteke poslane od strane
	 * korisnika.
	 */
	public enum GetFileFields {
		/**
		 * Declaration order is the order of the fields within a line, and each number is that
		 * field's width in characters. The widths add up to 178 (9 + 20 + 15 + 8 + 25 + 3 + 3 + 3
		 * + 15 + 3 + 8 + 8 + 25 + 7 + 1 + 1 + 2 + 8 + 14), which is the exact line length
		 * uploadFile requires. Changing, adding or reordering a value shifts every later field,
		 * and the length check in uploadFile must then be changed to match.
		 */
		objekt(9), prezime(20), ime(15), datumRodjenja(8), mjestoRodjenja(25), drzavljanstvo(
				3), drzavaRodjenja(3), vrstaPutneIsprave(3), brojPutneIsprave(
				15), mjestoUlaska(3), datumUlaska(8), datumPrijave(8), adresa(
				25), redniBrojPrijave(7), vrstaGosta(1), statusGosta(1), tipObjekta(
				2), datumOdjave(8), slobodnoPolje(14);

		/**
		 * Width of the field in characters; uploadFile adds it to its read position to find where
		 * the next field starts.
		 */
		private int fieldSize;

		private GetFileFields(int fieldSize) {
			this.fieldSize = fieldSize;
		}

		public int getFieldSize() {
			return fieldSize;
		}
	}

	/**
	 * GET nad 'Prijava' - Vraća zapise prijava za korisnika uz zadane filtere,
	 * sortiranje i straničenje (pageSize zapisa stranice pageNumber).
	 * 
	 * @param sortBy
	 *            polje [asc|desc][,polje1 [asc|desc]]...
	 */
	@GET
	public ListRecord getIt(
			@DefaultValue("") @QueryParam("brojPutneIsprave") String filterBrojPutneIsprave,
			@DefaultValue("") @QueryParam("vrstaPutneIsprave") String filterVrstaPutneIsprave,
			@DefaultValue("") @QueryParam("datumRodjenja") String filterDatumRodjenja,
			@DefaultValue("") @QueryParam("drzavljanstvo") String filterDrzavljanstvo,
			@DefaultValue("") @QueryParam("ime") String filterIme,
			@DefaultValue("") @QueryParam("prezime") String filterPrezime,
			@DefaultValue("") @QueryParam("godina") String filterYear,
			@DefaultValue("") @QueryParam("datumOd") String filterDatumOd,
			@DefaultValue("") @QueryParam("datumDo") String filterDatumDo,
			@DefaultValue("") @QueryParam("samoGreske") String filterOpisGreske,
			@DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
			@DefaultValue("0") @QueryParam("pageSize") int pageSize,
			@DefaultValue("") @QueryParam("sortBy") String sortBy) {
		// Holds the total match count, the effective page size and page number, and the rows of
		// the requested page.
		ListRecord list = new ListRecord();
		
		try {
			// Opens the session and begins its transaction; every later getSession call in this
			// method returns this same session.
			getSession();
			Criteria criteria = getSession().createCriteria(PrijavaView.class);
			// Every query is limited to the object of the authenticated user, so this endpoint
			// never lists another account's records.
			criteria.add(Restrictions.eq("korisnickoImeID", getUser()
					.getObjektSmjestaja().getKorisnickoImeID()));
			// Only "1", "t" or "T", and "true" switch the error filter on; any other value,
			// including "TRUE", leaves it off. When the filter is on, rows whose opisGreske is
			// null or exactly "00" are dropped.
			if (filterOpisGreske.equals("1") || filterOpisGreske.equalsIgnoreCase("t") || filterOpisGreske.equals("true")) {
				criteria.add(Restrictions.ne("opisGreske", "00"));
				criteria.add(Restrictions.isNotNull("opisGreske"));
			}
			if (!filterYear.isEmpty()) {
				// Compares the year of PRS_DATUM_PRIJAVE, rendered by TO_CHAR as four-digit text,
				// with the parameter bound as a string. The parameter must therefore be written as
				// four digits to match.
				criteria.add(Restrictions.sqlRestriction(
						"TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') = ? ",
						filterYear, StringType.INSTANCE));
			}
			if (!filterDatumOd.isEmpty()) {
				// Dates are read as dd.MM.yyyy with the default lenient SimpleDateFormat, so only
				// text that fails to parse at all is rejected. The rejection is a ParamException
				// naming datumOd; it leaves through the generic catch below, and finally still
				// closes the session.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Date date = null;
				try {
					date = dateFormat.parse(filterDatumOd);
				} catch (ParseException e) {
					List<ValueError> errorList = new ArrayList<ValueError>();
					errorList.add(new ValueError("datumOd",
							ValueError.Error.BAD_FORMAT,
							"Datum nije ispravno formiran"));
					throw new ParamException(errorList);
				}
				// Inclusive lower bound at midnight of the given day.
				criteria.add(Restrictions.ge("datumPrijave", date));
			}
			if (!filterDatumDo.isEmpty()) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Date date = null;
				try {
					date = dateFormat.parse(filterDatumDo);
				} catch (ParseException e) {
					List<ValueError> errorList = new ArrayList<ValueError>();
					errorList.add(new ValueError("datumDo",
							ValueError.Error.BAD_FORMAT,
							"Datum nije ispravno formiran"));
					throw new ParamException(errorList);
				}
				// Inclusive upper bound, also at midnight of the given day, since the parsed date
				// carries no time of day.
				criteria.add(Restrictions.le("datumPrijave", date));
			}

			if (!filterVrstaPutneIsprave.isEmpty())
				criteria.add(Restrictions.eq("vrstaPutneIsprave",
						filterVrstaPutneIsprave));

			// Document numbers match by case-sensitive prefix: "AB1" finds "AB123" but not
			// "ab123".
			if (!filterBrojPutneIsprave.isEmpty())
				criteria.add(Restrictions.like("brojPutneIsprave",
						filterBrojPutneIsprave + "%"));

			if (!filterDrzavljanstvo.isEmpty())
				criteria.add(Restrictions.eq("drzavljanstvo",
						filterDrzavljanstvo));

			// Surname and given name match by prefix regardless of case.
			if (!filterPrezime.isEmpty())
				criteria.add(Restrictions.like("prezime", filterPrezime + "%")
						.ignoreCase());

			if (!filterIme.isEmpty())
				criteria.add(Restrictions.like("ime", filterIme + "%")
						.ignoreCase());

			// The birth date is parsed like datumOd but must match exactly rather than bound a
			// range.
			if (!filterDatumRodjenja.isEmpty()) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Date date = null;
				try {
					date = dateFormat.parse(filterDatumRodjenja);
				} catch (ParseException e) {
					List<ValueError> errorList = new ArrayList<ValueError>();
					errorList.add(new ValueError("datumRodjenja",
							ValueError.Error.BAD_FORMAT,
							"Datum nije ispravno formiran"));
					throw new ParamException(errorList);
				}
				criteria.add(Restrictions.eq("datumRodjenja", date));
			}
			
			// The row count is taken before paging is applied, so count is the total number of
			// matching rows across all pages, not the size of the returned page.
			list.setCount((Long) criteria.setProjection(Projections.rowCount())
					.uniqueResult());
			// Clearing the projection returns the criteria to entity rows. The distinct
			// transformer then removes duplicate root entities from the fetched page in memory.
			criteria.setProjection(null);
			criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
			// The requested size, 0 when not given, is passed through App.getListPageSize. The
			// value it returns is both used for the query and reported back in the list.
			pageSize = App.getListPageSize(pageSize);
			if (pageNumber < 1)
				pageNumber = 1;
			// Pages count from 1: pageNumber 3 with a page size of 20 skips (3 - 1) * 20 = 40 rows
			// and returns at most the next 20.
			criteria.setFirstResult((pageNumber - 1) * pageSize);
			criteria.setMaxResults(pageSize);
			list.setPageSize(pageSize);
			list.setPageNumber(pageNumber);

			// Sortiramo i dodajemo dodatno polje za sigurnost postojanja
			// unikatne vrijednosti
			ClassMetadata classMetadata = getSession().getSessionFactory()
					.getClassMetadata(PrijavaView.class);
			System.out.println(classMetadata.getNaturalIdentifierProperties());
			// Each comma-separated item has the form "field [asc|desc]"; SortByUniques.addId adds
			// "id" to the given specification before it is split.
			String[] sortList = SortByUniques.addId(sortBy, "id").split(",");
			for (int i = 0; i < sortList.length; i++) {
				String orderBy = "asc";
				// Each item is split on a single space: "prezime desc" gives ["prezime", "desc"],
				// and a field with no direction sorts ascending. Empty items, such as the one left
				// by an empty sortBy, are skipped.
				String[] items = sortList[i].trim().split(" ");
				if (!items[0].isEmpty()) {
					if (items.length > 1) {
						orderBy = items[1];
					}
					// "godina" is not a mapped property, so it sorts by the year of
					// PRS_DATUM_PRIJAVE through an SQL formula. The direction is checked
					// case-insensitively before being appended to the SQL text, so only asc or
					// desc, in any case, ever reaches the formula.
					if (items[0].equals("godina")) {
						if (orderBy.equalsIgnoreCase("asc")
								|| orderBy.equalsIgnoreCase("desc")) {
							criteria.addOrder(CustomizedOrderBy
									.sqlFormula("TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') "
											+ orderBy));
						}
					} else if (orderBy.equals("desc")) {
						criteria.addOrder(Order.desc(items[0]));
					} else if (orderBy.equals("asc")) {
						criteria.addOrder(Order.asc(items[0]));
					}
				}
			}

			// Runs the query with the filters, offset, limit and ordering built above.
			list.setData(criteria.list());
			// Ends the read transaction that getSession began.
			getSession().getTransaction().commit();
			
		} catch (HibernateException ex) {
			// A database error wrapped by Hibernate becomes a DatabaseException carrying the
			// driver's vendor error code and message; any other Hibernate failure passes on only
			// its own message.
			if (ex.getCause() instanceof java.sql.SQLException) {
				java.sql.SQLException se = (java.sql.SQLException) ex
						.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			} else
				throw new DatabaseException(ex.getMessage());
		} catch (Exception ex) {
			// Rethrows unchanged, so ParamException and other runtime exceptions reach the caller
			// as they are, after finally has closed the session.
			throw ex;
		} finally {
			// Runs on success and on every exception, and leaves sess null for the next call.
			closeSession();
		}

		return list;
	}

	/**
	 * GET nad "Prijava/Greske" - Vraća zapise prijava koje imaju grešku za
	 * korisnički račun (HTZ korisnik može filtrirati po korisničkom imenu).
	 * Šalje se pageSize zapisa stranice pageNumber.
	 * 
	 * @param sortBy
	 *            polje [asc|desc][,polje1 [asc|desc]]...
	 */
	@Path("/Greske")
	@GET
	public ListRecord getGreske(
			@DefaultValue("") @QueryParam("korisnickoIme") String filterKorisnickoIme,
			@DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
			@DefaultValue("0") @QueryParam("pageSize") int pageSize,
			@DefaultValue("") @QueryParam("sortBy") String sortBy) {
		ListRecord list = new ListRecord();
		try {
			getSession();
			// Error records come from PrijavaGreskeView and are matched by korisnickoIme text, not
			// by the numeric id that getIt uses.
			Criteria criteria = getSession().createCriteria(
					PrijavaGreskeView.class);

			// When pbs.htz.sifra is set and equals the caller's korisnickoIme, that caller may
			// filter by any korisnickoIme but sees only records whose nacinUpisa is the HTZ value.
			// Every other caller is restricted to their own korisnickoIme, and the korisnickoIme
			// parameter is ignored. With the property unset, no caller takes the first branch.
			String htzSifra = App.getAppProperties().getProperty(
					"pbs.htz.sifra", null);
			if (htzSifra != null
					&& htzSifra
							.equals(getUser().getObjektSmjestaja()
									.getKorisnickoIme())) {
				// An empty filter lists matching records of all objects.
				if (!filterKorisnickoIme.isEmpty())
					criteria.add(Restrictions.eq("korisnickoIme",
							filterKorisnickoIme));
				criteria.add(Restrictions.eq("nacinUpisa", NacinUpisa.HTZ
						.getValue()));
			} else {
				criteria.add(Restrictions.eq("korisnickoIme", getUser()
						.getObjektSmjestaja().getKorisnickoIme()));
			}
			// Same error condition as the samoGreske filter of getIt: opisGreske is present and
			// not "00".
			criteria.add(Restrictions.ne("opisGreske", "00"));
			criteria.add(Restrictions.isNotNull("opisGreske"));

			// Count, paging and sorting follow getIt step for step; the paging example there
			// applies here unchanged.
			list.setCount((Long) criteria.setProjection(Projections.rowCount())
					.uniqueResult());
			criteria.setProjection(null);
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			pageSize = App.getListPageSize(pageSize);
			if (pageNumber < 1)
				pageNumber = 1;
			criteria.setFirstResult((pageNumber - 1) * pageSize);
			criteria.setMaxResults(pageSize);
			list.setPageSize(pageSize);
			list.setPageNumber(pageNumber);
			String[] sortList = SortByUniques.addId(sortBy, "id").split(",");
			for (int i = 0; i < sortList.length; i++) {
				String orderBy = "asc";
				String[] items = sortList[i].trim().split(" ");
				if (!items[0].isEmpty()) {
					if (items.length > 1) {
						orderBy = items[1];
					}
					// The "godina" formula names PRS_DATUM_PRIJAVE directly, so it relies on the
					// table behind PrijavaGreskeView exposing that column.
					if (items[0].equals("godina")) {
						if (orderBy.equalsIgnoreCase("asc")
								|| orderBy.equalsIgnoreCase("desc")) {
							criteria.addOrder(CustomizedOrderBy
									.sqlFormula("TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') "
											+ orderBy));
						}
					} else if (orderBy.equals("desc")) {
						criteria.addOrder(Order.desc(items[0]));
					} else if (orderBy.equals("asc")) {
						criteria.addOrder(Order.asc(items[0]));
					}
				}
			}

			list.setData(criteria.list());
			getSession().getTransaction().commit();
		} catch (HibernateException ex) {
			if (ex.getCause() instanceof java.sql.SQLException) {
				java.sql.SQLException se = (java.sql.SQLException) ex
						.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			} else
				throw new DatabaseException(ex.getMessage());
		} catch (Exception ex) {
			throw ex;
		} finally {
			closeSession();
		}

		return list;
	}

	/**
	 * GET nad "Prijava/id" - vraća jedan zapis identificiran po id-ju
	 */
	@Path("{id}")
	@GET
	public PrijavaView getById(@PathParam("id") Long id) {
		PrijavaView record = null;

		try {
			// get returns null when no row has this id.
			record = getSession().get(PrijavaView.class, id);

			// The commit and the closing in finally happen before the ownership check, which needs
			// only fields of the loaded record.
			getSession().getTransaction().commit();
		} catch (HibernateException ex) {
			if (ex.getCause() instanceof java.sql.SQLException) {
				java.sql.SQLException se = (java.sql.SQLException) ex
						.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			} else
				throw new DatabaseException(ex.getMessage());
		} finally {
			closeSession();
		}

		getUser().getObjektSmjestaja();
		// A record owned by another object is answered like a missing one, with null, so a caller
		// cannot tell the two apart. JAX-RS turns a null return into an empty 204 response.
		if (null == record || !record.getKorisnickoImeID().equals(
				getUser().getObjektSmjestaja().getKorisnickoImeID()))
			return null;

		return record;
	}

	/**
	 * INSERT u tablicu "Prijava"
	 */
	@POST
	public ReturnCode insert(Prijava rest) {
		List<ValueError> errorList = new ArrayList<ValueError>();

		// A missing body is rejected before any session is opened.
		if (null == rest)
			throw new NullParamException();

		try {
			// imeDatoteke is set only by uploadFile, to the uploaded file's name; a record entered
			// through this endpoint gets none.
			rest.setImeDatoteke(null);

			// The object id always comes from the authenticated user and overrides anything the
			// body sent. It scopes both the duplicate lookup and the numbering below.
			rest.setKorisnickoImeID(getUser().getObjektSmjestaja()
					.getKorisnickoImeID());
			// getIdPrijave returns null when the body has no redniBrojPrijave or no datumPrijave,
			// so the duplicate check applies only to records that bring their own number. A
			// supplied number already used by this object in the same year of datumPrijave is
			// refused.
			Long idPrijave = getIdPrijave(rest);
			if (null != idPrijave) {
				errorList.add(new ValueError("redniBrojPrijave",
						ValueError.Error.BAD_VALUE,
						"Prijava s tim rednim brojem već postoji"));
				throw new ParamException(errorList);
			}

			// The stages run in order, and each one stops the request on its own errors. Foreign
			// keys are therefore looked up only for a formally valid record, and dates are
			// compared only once all codes exist. Passing true makes missing fields errors and
			// enables the 90-day limit between datumPrijave and datumOdjave.
			checkFormalErrors(errorList, rest, true);
			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			// Provjera postojanja stranih ključeva
			checkForeignKey(rest, errorList);
			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			checkDateErrors(rest, errorList, true);
			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			// Ako je datum ulaska prazan stavljamo vrijednost 1.1.1.
			if (null == rest.getDatumUlaska()
					|| rest.getDatumUlaska().getTime() == 0) {
				// "00010101" always parses with yyyyMMdd, so the ignored ParseException cannot
				// occur. The placeholder also replaces a datumUlaska at time 0, which the date
				// checks skip.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
				try {
					rest.setDatumUlaska(df.parse("00010101"));
				} catch (java.text.ParseException e) {
				}
			}

			// Ako redni broj nije zadan, uzima se sljedeći za godinu i objekt
			if (null == rest.getRedniBrojPrijave()
					|| rest.getRedniBrojPrijave() == 0) {
				// datumPrijave is non-null and non-zero here, because checkFormalErrors with true
				// would already have rejected it otherwise. The next number is the highest
				// redniBrojPrijave of this object in the year of datumPrijave, plus one: a highest
				// number of 41 yields 42, and a year with no records yet yields 0 + 1 = 1.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(rest.getDatumPrijave());

				Criteria criteria = getSession()
						.createCriteria(Prijava.class)
						.add(Restrictions.sqlRestriction(
								"TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') = ? ",
								calendar.get(Calendar.YEAR),
								IntegerType.INSTANCE))
						.add(Restrictions.eq("korisnickoImeID", getUser()
								.getObjektSmjestaja().getKorisnickoImeID()))
						.setProjection(
								Projections.max("redniBrojPrijave")); // Max
																		// broj
																		// prijave
																		// za
																		// godinu
																		// i
																		// id
																		// objekta
				Long rbr = (Long) criteria.uniqueResult();
				// max returns null when no row matches, and the zero default turns that into the
				// first number.
				if (null == rbr)
					rbr = 0L;
				rest.setRedniBrojPrijave(rbr + 1); // Za praznu tablicu ili novi
													// objekt krećemo od
													// početka
			}

			// Prazna vrsta gosta zamjenjuje se s "I"
			if (null != rest.getVrstaGosta() && rest.getVrstaGosta().trim().isEmpty())
				rest.setVrstaGosta("I");

			// Prazan status gosta sprema se kao null
			if (null != rest.getStatusGosta() && rest.getStatusGosta().trim().isEmpty())
				rest.setStatusGosta(null);

			// Records created through this endpoint are marked with the APP entry method, carry no
			// status or error description, and are stamped with the current time as datumUpisa,
			// whatever the body contained for these fields.
			rest.setNacinUpisa(NacinUpisa.APP.getValue());
			rest.setStatusSloga(null);
			rest.setOpisGreske(null);
			rest.setDatumUpisa(new Date());

			// save makes rest persistent, and the commit writes it. rest, now holding its final
			// number, is what the response reports.
			getSession().save(rest);

			getSession().getTransaction().commit();
		} catch (HibernateException ex) {
			if (ex.getCause() instanceof java.sql.SQLException) {
				java.sql.SQLException se = (java.sql.SQLException) ex
						.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			} else
				throw new DatabaseException(ex.getMessage());
		} finally {
			closeSession();
		}

		return new ReturnCode(ErrorCode.OK, new PrijavaReturnData(rest));
	}

	/**
	 * UPDATE/INSERT liste prijava u tablicu "Prijava" po rednom broju prijave.
	 * 
	 * @param restList
	 *            - lista prijava
	 * @return WARNING s listom neispravnih redaka ili OK
	 */
	@PUT
	public ReturnCode updateByBrojPrijave(List<PrijavaRest> restList) {

		// Only a missing list is rejected outright; problems in individual rows are collected
		// instead.
		if (null == restList) {
			throw new NullParamException();
		}

		// Millisecond totals, by index: 0 opening the session, 1 the object lookup, 2 the lookup
		// of an existing record, 3 the border crossing mapping, 4 to 6 the three checks, 7
		// inserts, 8 updates, 9 commits, 10 closing, 11 the whole call. They are only logged.
		long[] timers = new long[12];
		for (int i=0; i<timers.length; i++)
			timers[i] = 0L;

		long totalStartTime = System.currentTimeMillis();

		// Holds one FileErrorRecord per rejected row, with its 1-based position, its
		// redniBrojPrijave and its errors; the other rows are still stored.
		List<FileErrorRecord> lineList  = new ArrayList<FileErrorRecord>();

		String htzSifra = App.getAppProperties().getProperty("pbs.htz.sifra",
				null);
		// The crossing code stored when a row has none or when its code cannot be mapped; it is
		// "999" when the property is absent.
		String nepoznatiGranicniPrijelaz = App.getAppProperties()
				.getProperty("pbs.nepoznatiGranicniPrijelaz", "999");
		// Counts rows from 1, in list order, for error records and for DatabaseException messages.
		int lineNo = 0;
		for (PrijavaRest rest : restList) {
			lineNo++;
			List<ValueError> errorList = new ArrayList<ValueError>();
			// The entity is built from the REST row by Prijava's own constructor. The row's
			// korisnickoIme and redniBrojPrijave are afterwards read from rest, not from the
			// entity.
			Prijava prijava = new Prijava(rest);

			long startTime;
			try {
				// The account named by pbs.htz.sifra may send rows for any object, and its rows
				// are marked HTZ. Any other caller gets its own korisnickoIme filled into rows
				// that have none, has rows naming another object rejected, and has its rows marked
				// SERVIS.
				if (htzSifra != null
						&& htzSifra
								.equals(getUser().getObjektSmjestaja()
										.getKorisnickoIme())) {
					prijava.setNacinUpisa(NacinUpisa.HTZ.getValue());

				} else {
					if (null == rest.getKorisnickoIme() || rest.getKorisnickoIme().isEmpty()) {
						rest.setKorisnickoIme(getUser().getObjektSmjestaja()
								.getKorisnickoIme());
					}
					if (!rest.getKorisnickoIme().equals(
							getUser().getObjektSmjestaja().getKorisnickoIme())) {
						errorList.add(new ValueError("korisnickoIme",
								ValueError.Error.BAD_VALUE,
								"Nepoznati objekt smještaja"));
						lineList.add(new FileErrorRecord(lineNo, rest
								.getRedniBrojPrijave(), errorList));
						// continue still passes through finally; since no session has been opened
						// for this row yet, closeSession does nothing.
						continue;
					}

					prijava.setNacinUpisa(NacinUpisa.SERVIS.getValue());
				}

				startTime = System.currentTimeMillis();
				// The previous row's session was closed in finally, so this opens a fresh session
				// and transaction for each row, and rows are committed one by one.
				getSession();
				timers[0] = timers[0] + System.currentTimeMillis() - startTime;
				startTime = System.currentTimeMillis();
				// Resolves the row's korisnickoIme to the object id. An unknown name rejects the
				// row, and if several objects share the name, the first id returned is taken.
				List<Long> korisnickoImeID = getSession()
						.createCriteria(ObjektSmjestaja.class)
						.add(Restrictions.eq("korisnickoIme",
								rest.getKorisnickoIme()))
						.setProjection(Projections.property("korisnickoImeID"))
						.list();
				timers[1] = timers[1] + System.currentTimeMillis() - startTime;
				if (korisnickoImeID.isEmpty()) {
					errorList.add(new ValueError("korisnickoIme",
							ValueError.Error.BAD_VALUE,
							"Nepoznati objekt smještaja"));
					lineList.add(new FileErrorRecord(lineNo, rest
							.getRedniBrojPrijave(), errorList));
					continue;
				}
				prijava.setKorisnickoImeID(korisnickoImeID.get(0));
				prijava.setImeDatoteke(null);
				prijava.setOpisGreske(null);

				// Unlike insert, there is no automatic numbering here. Number and date are the key
				// for matching an existing record, so both are required.
				if (null == rest.getRedniBrojPrijave()
						|| rest.getRedniBrojPrijave() == 0) {
					errorList.add(new ValueError("redniBrojPrijave",
							ValueError.Error.REQUIRED_VALUE,
							"Redni broj prijave je obavezan podatak"));
					lineList.add(new FileErrorRecord(lineNo, rest
							.getRedniBrojPrijave(), errorList));
					continue;
				}
				if (null == rest.getDatumPrijave()) {
					errorList.add(new ValueError("datumPrijave",
							ValueError.Error.REQUIRED_VALUE,
							"Datum prijave je obavezan podatak"));
					lineList.add(new FileErrorRecord(lineNo, rest
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(rest.getDatumPrijave());
				startTime = System.currentTimeMillis();
				// Finds an existing record of the same object, year of datumPrijave and
				// redniBrojPrijave; whether one exists decides between update and insert below.
				List<Prijava> staraPrijava = getSession()
						.createCriteria(Prijava.class)
						.add(Restrictions.eq("korisnickoImeID",
								prijava.getKorisnickoImeID()))
						.add(Restrictions
								.sqlRestriction(
										"TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') = ? ",
										calendar.get(Calendar.YEAR),
										IntegerType.INSTANCE))
						.add(Restrictions.eq("redniBrojPrijave",
								rest.getRedniBrojPrijave())).list();
				timers[2] = timers[2] + System.currentTimeMillis() - startTime;

				startTime = System.currentTimeMillis();
				// Šifra graničnog prijelaza (sifraPbs) mapira se na šifru iz
				// registra graničnih prijelaza
				if (null == prijava.getGranicniPrijelaz() || prijava.getGranicniPrijelaz().isEmpty()) {
					// An empty crossing gets the configured unknown code, so the required-field
					// check on granicniPrijelaz cannot fail for these rows. checkForeignKey still
					// checks that this code exists in GranicniPrijelaz.
					prijava.setGranicniPrijelaz(nepoznatiGranicniPrijelaz);
				} else {
				// The row's code is looked up by sifraPbs and replaced with the registry's sifra.
				// If more than one entry has the same sifraPbs, uniqueResult throws a Hibernate
				// exception, and that ends the batch through the DatabaseException below.
				Criteria gpCriteria = getSession().createCriteria(
						GranicniPrijelaz.class);
				gpCriteria.add(Restrictions.eq("sifraPbs",
						prijava.getGranicniPrijelaz()));
				GranicniPrijelaz gp = (GranicniPrijelaz) gpCriteria
						.uniqueResult();
				if (null != gp)
					prijava.setGranicniPrijelaz(gp.getSifra());
					else // Šifra granicnog prijelaza se nije uspjela mapirati
					prijava.setGranicniPrijelaz(nepoznatiGranicniPrijelaz);
				}

				timers[3] = timers[3] + System.currentTimeMillis() - startTime;

				// The checks run on the mapped entity with required fields enforced, and each
				// stage's errors reject the row before the next stage runs.
				startTime = System.currentTimeMillis();
				// Provjera obaveznosti i dužine svih polja. Za obavezna polja
				// se provjerava da li su prazna
				checkFormalErrors(errorList, prijava, true);
				timers[4] = timers[4] + System.currentTimeMillis() - startTime;
				if (!errorList.isEmpty()) {
					lineList.add(new FileErrorRecord(lineNo, rest
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				// Da li strani ključevi (država rođenja, državljanstvo, granični
				// prelaz, vrsta isprave postoje u odgovarajućim tablicama
				startTime = System.currentTimeMillis();
				checkForeignKey(prijava, errorList);
				timers[5] = timers[5] + System.currentTimeMillis() - startTime;
				if (!errorList.isEmpty()) {
					lineList.add(new FileErrorRecord(lineNo, rest
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				startTime = System.currentTimeMillis();
				// false: only the order of the dates is checked here; the 90-day limit on
				// datumOdjave is not enforced by this endpoint.
				checkDateErrors(prijava, errorList, false);
				timers[6] = timers[6] + System.currentTimeMillis() - startTime;
				if (!errorList.isEmpty()) {
					lineList.add(new FileErrorRecord(lineNo, rest
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				if (null == prijava.getDatumUlaska()
						|| prijava.getDatumUlaska().getTime() == 0) {
					// Ako je datum ulaska blank stavljamo vrijednost 1.1.1.
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
					try {
						// Same placeholder as in insert. It is applied after the date checks, so
						// it never takes part in them.
						prijava.setDatumUlaska(df.parse("00010101"));
					} catch (java.text.ParseException e) {
					}
				}

				prijava.setDatumUpisa(new Date());
				// An existing record may be overwritten only while its statusSloga is null, "0",
				// "1" or "3", compared ignoring case. Any other status rejects the row as already
				// processed.
				if (null != staraPrijava && staraPrijava.size() != 0) {
					String statusSloga = staraPrijava.get(0).getStatusSloga();
					if (null != statusSloga
							&& !statusSloga.equalsIgnoreCase("0")
							&& !statusSloga.equalsIgnoreCase("1")
							&& !statusSloga.equalsIgnoreCase("3")) {
						errorList.add(new ValueError("redniBrojPrijave",
								ValueError.Error.BAD_VALUE,
								"Prijava je već obrađena"));
						lineList.add(new FileErrorRecord(lineNo, rest
								.getRedniBrojPrijave(), errorList));
						continue;
					}

					startTime = System.currentTimeMillis();
					// The update reuses the stored id and sets statusSloga to "3", which keeps the
					// record in the overwritable set for later calls.
					prijava.setId(staraPrijava.get(0).getId());
					prijava.setStatusSloga("3");

					// staraPrijava was loaded into this same session, so it is evicted first.
					// Updating a second instance with the same id while the first is still
					// attached would make Hibernate throw NonUniqueObjectException.
					getSession().evict(staraPrijava.get(0));
					getSession().update(prijava);
					timers[8] = timers[8] + System.currentTimeMillis() - startTime;
				} else {
					startTime = System.currentTimeMillis();
					// A new record starts with a null statusSloga.
					prijava.setStatusSloga(null);

					getSession().save(prijava);
					timers[7] = timers[7] + System.currentTimeMillis() - startTime;
				}
				startTime = System.currentTimeMillis();
				// Commits only this row; rows committed earlier stay stored even if a later row
				// fails.
				getSession().getTransaction().commit();
				timers[9] = timers[9] + System.currentTimeMillis() - startTime;
			} catch (HibernateException ex) {
				// A database failure ends the whole batch, and the row number is prefixed to the
				// message, for example "5: " followed by the driver's error. Rows after it are not
				// tried, and the row errors collected so far are not returned.
				if (ex.getCause() instanceof java.sql.SQLException) {
					java.sql.SQLException se = (java.sql.SQLException) ex
							.getCause();
					String err = se.getErrorCode() + " " + se.getMessage();
					throw new DatabaseException(lineNo + ": " + err);
				} else
					throw new DatabaseException(lineNo + ": " + ex.getMessage());
			} finally {
				startTime = System.currentTimeMillis();
				// Runs for every row, including skipped ones, so no row leaves an open session
				// behind.
				closeSession();
				timers[10] = timers[10] + System.currentTimeMillis() - startTime;
			}
		}
		
		timers[11] = timers[11] + System.currentTimeMillis() - totalStartTime;

		String timing = timers[0] + ", " + timers[1] + ", " + timers[2] + ", "
				+ timers[3] + ", " + timers[4] + ", " + timers[5] + ", "
				+ timers[6] + ", " + timers[7] + ", " + timers[8] + ", "
				+ timers[9] + ", " + timers[10] + ", " + timers[11];
		// The path in the message is fixed text. The line reports the row count, the twelve timers
		// in index order and the handling thread.
		appLogger.info("PUT /restapi/Prijave/ - Records: " + lineNo
				+ ", Timing: " + timing + ", thread: "
				+ Thread.currentThread().getName());

		
		// Any rejected row turns the answer into WARNING with the list of rejected rows; otherwise
		// the answer is OK with an empty string.
		if (lineList.size() > 0)
			return new ReturnCode(ErrorCode.WARNING, lineList);
		
		return new ReturnCode(ErrorCode.OK, "");
	}

	/**
	 * UPDATE u tablicu "Prijava"
	 * 
	 * @param id
	 *            - id prijave koja valja ažurirati
	 * @param rest
	 *            - prijava koja valja ažurirati
	 */
	@Path("{id}")
	@PUT
	public ReturnCode update(@PathParam("id") Long id, Prijava rest) {
		if (null == rest)
			throw new NullParamException();

		// The id from the path overrides any id in the body.
		rest.setId(id);
		// Nulls become empty strings or time 0, so every field reaches prepareForUpdate as
		// non-null and replaces the stored value. checkFormalErrors with false then rejects some
		// of these defaults: an omitted spol becomes "", which fails the M, Ž, N or X rule, and an
		// omitted datumPrijave becomes time 0, reported as BAD_FORMAT. The body therefore has to
		// carry at least prezime, ime, brojPutneIsprave, spol and the birth, registration and
		// departure dates.
		if (null == rest.getPrezime())
			rest.setPrezime("");
		if (null == rest.getIme())
			rest.setIme("");
		if (null == rest.getDatumRodjenja())
			rest.setDatumRodjenja(new Date(0));
		if (null == rest.getMjestoRodjenja())
			rest.setMjestoRodjenja("");
		if (null == rest.getDrzavljanstvo())
			rest.setDrzavljanstvo("");
		if (null == rest.getDrzavaRodjenja())
			rest.setDrzavaRodjenja("");
		if (null == rest.getVrstaPutneIsprave())
			rest.setVrstaPutneIsprave("");
		if (null == rest.getBrojPutneIsprave())
			rest.setBrojPutneIsprave("");
		if (null == rest.getGranicniPrijelaz())
			rest.setGranicniPrijelaz("");
		if (null == rest.getDatumUlaska())
			rest.setDatumUlaska(new Date(0));
		if (null == rest.getDatumPrijave())
			rest.setDatumPrijave(new Date(0));
		if (null == rest.getAdresa())
			rest.setAdresa("");
		if (null == rest.getVrstaGosta())
			rest.setVrstaGosta("");
		if (null == rest.getStatusGosta())
			rest.setStatusGosta("");
		if (null == rest.getDatumOdjave())
			rest.setDatumOdjave(new Date(0));
		if (null == rest.getSpol())
			rest.setSpol("");

		List<ValueError> errorList = new ArrayList<ValueError>();

		try {
			// false: a present but empty value counts as a length error rather than a missing
			// value.
			checkFormalErrors(errorList, rest, false);
			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			// Da li strani ključevi (država rođenja, državljanstvo, granični
			// prelaz, vrsta isprave postoje u odgovarajućim tablicama
			checkForeignKey(rest, errorList);
			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			// The stored record is loaded into the shared session. The incoming values are copied
			// onto this managed instance; rest itself is never saved.
			Prijava prijava = getSession().get(Prijava.class,
					rest.getId());

			// A missing record, a record without an owner and a record of another object all
			// produce the same error, so another object's ids cannot be told from unknown ids.
			if (null == prijava)
				errorList.add(new ValueError("id", ValueError.Error.BAD_VALUE,
						"Nepostojeća prijava"));
			else if (null == prijava.getKorisnickoImeID())
				errorList.add(new ValueError("id", ValueError.Error.BAD_VALUE,
						"Nepostojeća prijava"));
			else if (!prijava.getKorisnickoImeID().equals(
					getUser().getObjektSmjestaja().getKorisnickoImeID()))
				errorList.add(new ValueError("id", ValueError.Error.BAD_VALUE,
						"Nepostojeća prijava"));

			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			// Same overwritable statuses as in updateByBrojPrijave.
			if (null != prijava.getStatusSloga()
					&& !prijava.getStatusSloga().equalsIgnoreCase("0")
					&& !prijava.getStatusSloga().equalsIgnoreCase("1")
					&& !prijava.getStatusSloga().equalsIgnoreCase("3")) {
				errorList.add(new ValueError("redniBrojPrijave",
						ValueError.Error.BAD_VALUE, "Prijava je već obrađena"));
			}

			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			rest.setNacinUpisa(NacinUpisa.APP.getValue());
			rest.setImeDatoteke(null);

			// Copies the body onto the managed record, then compares dates on the merged values
			// with the 90-day limit enforced.
			prepareForUpdate(prijava, rest);
			checkDateErrors(prijava, errorList, true);
			
			if (!errorList.isEmpty())
				throw new ParamException(errorList);

			if (null == prijava.getDatumUlaska()
					|| prijava.getDatumUlaska().getTime() == 0) {
				// Ako je datum ulaska blank stavljamo vrijednost 1.1.1.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
				try {
					prijava.setDatumUlaska(df.parse("00010101"));
				} catch (java.text.ParseException e) {
				}
			}
			// The error description is cleared again. datumUpisa is overwritten with the current
			// time after prepareForUpdate copied the body's value, and statusSloga becomes "3",
			// which keeps the record overwritable.
			prijava.setOpisGreske(null);
			prijava.setDatumUpisa(new Date());
			prijava.setStatusSloga("3");

			// update on the already managed instance; the commit flushes the changes.
			getSession().update(prijava);
			getSession().getTransaction().commit();
			// The body need not carry the number, so the stored number is copied into rest for the
			// response.
			rest.setRedniBrojPrijave(prijava.getRedniBrojPrijave());
			
		} catch (HibernateException ex) {
			if (ex.getCause() instanceof java.sql.SQLException) {
				java.sql.SQLException se = (java.sql.SQLException) ex
						.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			} else
				throw new DatabaseException(ex.getMessage());
		} finally {
			closeSession();
		}

		return new ReturnCode(ErrorCode.OK, new PrijavaReturnData(rest));
	}

	/**
	 * INSERT u tablicu "Prijava" iz datoteke
	 * 
	 * @param fileInputStream
	 * @param contentDispositionHeader
	 */
	@Path("/Upload")
	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public ReturnCode uploadFile(
			@FormDataParam("file") InputStream fileInputStream,
			@FormDataParam("file") FormDataContentDisposition contentDispositionHeader) {

		// Both the file content and its form-data header must be present.
		if (null == fileInputStream || null == contentDispositionHeader) {
			throw new FileUploadException("Nije navedena datoteka za upload");
		}

		// The client-supplied file name is stored as imeDatoteke on every record from this file.
		String filePath = contentDispositionHeader.getFileName();

		// One lenient yyyyMMdd parser serves every date field of every line, which is why each
		// parse is followed by a format-back comparison.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// There is no default here, unlike in updateByBrojPrijave. Without the property, a line
		// whose crossing cannot be mapped ends up with a null granicniPrijelaz and fails the
		// required check.
		String nepoznatiGranicniPrijelaz = App.getAppProperties()
				.getProperty("pbs.nepoznatiGranicniPrijelaz", null);
		String htzSifra = App.getAppProperties().getProperty("pbs.htz.sifra",
				null);

		BufferedReader br = null;
		try {
			// An unsupported charset is reported as GenericException before any line is read.
			br = new BufferedReader(new InputStreamReader(fileInputStream,
					"Cp1250"));
		} catch (UnsupportedEncodingException e) {
			throw new GenericException("Neuspio prihvat datoteke ("
					+ e.getMessage() + ")");
		}
		String line;
		int lineNo = 0;
		List<FileErrorRecord> lineList  = new ArrayList<FileErrorRecord>();

		try {
			// readLine strips line endings, and each remaining line must be exactly 178
			// characters, the sum of the GetFileFields widths; even an empty trailing line fails
			// this. A line of any other length aborts the whole upload with FileFormatException,
			// and since the only commit comes after the loop, no line of the file is stored.
			while ((line = br.readLine()) != null) {
				lineNo++;
				Prijava prijavaRec = new Prijava();
				String korisnickoIme = null;
				List<ValueError> errorList = new ArrayList<ValueError>();

				// Uzmi redak datoteke i parsiraj ga po poljima
				// Redak predstavlja zapis u Prijava tablici
				// Očekuje se u retku fiksni broj fiksno dugih polja
				if (line.length() != 178)
					throw new FileFormatException("Neispravan format datoteke");

				// posn walks through the line field by field: objekt takes characters 0 to 9,
				// prezime 9 to 29, ime 29 to 44, and so on up to 178.
				int posn = 0;
				int endIdx = 0;
				for (GetFileFields f : GetFileFields.values()) {
					endIdx = posn + f.getFieldSize();
					// Fields are trimmed, so padding spaces never reach the record and an
					// all-blank field becomes an empty string.
					String fileRec = line.substring(posn, endIdx).trim();
					posn = endIdx;

					// Fields are dispatched by enum constant name. tipObjekta and slobodnoPolje
					// have no branch, so their characters are read past and ignored.
					if (f.toString().equals("objekt")) { // Korisničko ime
						korisnickoIme = fileRec;
					} else if (f.toString().equals("prezime")) {
						// Names are stored in upper case.
						prijavaRec.setPrezime(fileRec.toUpperCase());
					} else if (f.toString().equals("ime")) {
						prijavaRec.setIme(fileRec.toUpperCase());
					} else if (f.toString().equals("datumRodjenja")) {
						try {
							prijavaRec
									.setDatumRodjenja(dateFormat.parse(fileRec));
							// The lenient parser accepts out-of-range parts; for example, a month
							// of 13 rolls into the following year. Formatting the result back and
							// comparing it with the text rejects every value that is not a real
							// yyyyMMdd date. A blank field fails to parse and is reported too, so
							// datumRodjenja is required.
							if (!dateFormat.format(
									prijavaRec.getDatumRodjenja()).equals(
									fileRec)) {
								throw new ParseException("", 0);
							}
						} catch (ParseException e) {
							errorList
									.add(new ValueError(
											f.toString(),
											ValueError.Error.BAD_FORMAT,
											"Datum rođenja nije ispravan"));
						}
					} else if (f.toString().equals("mjestoRodjenja")) {
						// For blank optional text fields the setter is not called, so the entity
						// keeps whatever its no-argument constructor gave it.
						if (!fileRec.isEmpty()) {
							prijavaRec.setMjestoRodjenja(fileRec);
						}
					} else if (f.toString().equals("drzavljanstvo")) {
						prijavaRec.setDrzavljanstvo(fileRec);
					} else if (f.toString().equals("drzavaRodjenja")) {
						prijavaRec.setDrzavaRodjenja(fileRec);
					} else if (f.toString().equals("vrstaPutneIsprave")) {
						prijavaRec.setVrstaPutneIsprave(fileRec);
					} else if (f.toString().equals("brojPutneIsprave")) {
						prijavaRec.setBrojPutneIsprave(fileRec);
					} else if (f.toString().equals("mjestoUlaska")) {
						// The crossing code from the file is mapped through sifraPbs to the
						// registry's sifra; on the first line this is the access that opens the
						// session. An unmapped code becomes "" here and is replaced further down
						// with the configured unknown code.
						Criteria gpCriteria = getSession().createCriteria(
								GranicniPrijelaz.class);
						gpCriteria.add(Restrictions.eq("sifraPbs", fileRec));
						GranicniPrijelaz gp = (GranicniPrijelaz) gpCriteria
								.uniqueResult();
						if (null != gp) {
							prijavaRec.setGranicniPrijelaz(gp.getSifra());
						} else { // Šifra granicnog prijelaza se nije uspjela
									// mapirati
							prijavaRec.setGranicniPrijelaz("");
						}
					} else if (f.toString().equals("datumUlaska")) {
						// A blank entry date gets the 00010101 placeholder here, so it is never
						// left null for the later checks.
						if (!fileRec.isEmpty()) {
							try {
								prijavaRec.setDatumUlaska(dateFormat
										.parse(fileRec));
								if (!dateFormat.format(
										prijavaRec.getDatumUlaska()).equals(
										fileRec)) {
									throw new ParseException("", 0);
								}
							} catch (ParseException e) {
								errorList
										.add(new ValueError(
												f.toString(),
												ValueError.Error.BAD_FORMAT,
												"Datum ulaska nije ispravan"));
							}
						} else {
							try {
								prijavaRec.setDatumUlaska(dateFormat
										.parse("00010101"));
							} catch (ParseException e) {
								errorList
										.add(new ValueError(
												f.toString(),
												ValueError.Error.BAD_FORMAT,
												"Datum ulaska nije ispravan"));
							}
						}
					} else if (f.toString().equals("datumPrijave")) {
						try {
							prijavaRec.setDatumPrijave(dateFormat
									.parse(fileRec));
							if (!dateFormat.format(prijavaRec.getDatumPrijave())
									.equals(fileRec)) {
								throw new ParseException("", 0);
							}
						} catch (ParseException e) {
							errorList
									.add(new ValueError(
											f.toString(),
											ValueError.Error.BAD_FORMAT,
											"Datum prijave nije ispravan"));
						}
					} else if (f.toString().equals("adresa")) {
						if (!fileRec.isEmpty()) {
							prijavaRec.setAdresa(fileRec);
						}
					} else if (f.toString().equals("redniBrojPrijave")) {
						try {
							// A blank number leaves redniBrojPrijave null without a format error;
							// it is reported as a missing value further down. Non-numeric text is
							// a BAD_FORMAT error.
							prijavaRec.setRedniBrojPrijave(Long
									.parseLong(fileRec));
						} catch (NumberFormatException e) {
							if (!fileRec.isEmpty())
								errorList.add(new ValueError(f.toString(),
										ValueError.Error.BAD_FORMAT,
										"Redni broj prijave nije ispravan"));
						}
					} else if (f.toString().equals("vrstaGosta")) {
						if (!fileRec.isEmpty()) {
							prijavaRec.setVrstaGosta(fileRec);
						}
					} else if (f.toString().equals("statusGosta")) {
						if (!fileRec.isEmpty()) {
							prijavaRec.setStatusGosta(fileRec);
						}
					} else if (f.toString().equals("datumOdjave")) {
						// The departure date is parsed like the others, so a blank one is a format
						// error.
						try {
							prijavaRec.setDatumOdjave(dateFormat
									.parse(fileRec));
							if (!dateFormat.format(
									prijavaRec.getDatumOdjave()).equals(
									fileRec)) {
								throw new ParseException("", 0);
							}
						} catch (ParseException e) {
							errorList
									.add(new ValueError(
											f.toString(),
											ValueError.Error.BAD_FORMAT,
											"Datum odjave nije ispravan"));
						}
					}
				}

				// This lookup runs even when parsing has already produced errors, so one line can
				// report format and object errors together.
				List<Long> korisnickoImeID = getSession()
						.createCriteria(ObjektSmjestaja.class)
						.add(Restrictions.eq("korisnickoIme", korisnickoIme))
						.setProjection(Projections.property("korisnickoImeID"))
						.list();
				// as in PUT Prijava: only HTZ registers guests of other objects
				if (korisnickoImeID.isEmpty()
						|| !(korisnickoIme.equals(getUser().getObjektSmjestaja().getKorisnickoIme())
								|| getUser().getObjektSmjestaja().getKorisnickoIme().equals(htzSifra))) {
					// With pbs.htz.sifra unset, only lines for the caller's own object pass this
					// check.
					errorList.add(new ValueError("Objekt",
							ValueError.Error.BAD_VALUE,
							"Nepoznati objekt smještaja"));
					lineList.add(new FileErrorRecord(lineNo, prijavaRec
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				// Ako je pročitana šifra vrste isprave nepoznata smatramo to
				// greškom
				List<String> sifraPutneIsprave = getSession()
						.createCriteria(VrstaPutneIsprave.class)
						.add(Restrictions.eq("sifraPbs",
								prijavaRec.getVrstaPutneIsprave()))
						.setProjection(Projections.property("sifra")).list();
				// The file carries the document type in its sifraPbs form. A code with no registry
				// entry rejects the line; otherwise the first matching sifra replaces it.
				if (sifraPutneIsprave.isEmpty()) {
					errorList.add(new ValueError("vrstaPutneIsprave",
							ValueError.Error.BAD_VALUE,
							"Nepoznata vrsta putne isprave"));
					lineList.add(new FileErrorRecord(lineNo, prijavaRec
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				prijavaRec.setVrstaPutneIsprave(sifraPutneIsprave.get(0));

				prijavaRec.setKorisnickoImeID(korisnickoImeID.get(0));
				// The layout has no spol field, so every uploaded record gets "N".
				prijavaRec.setSpol("N");
				prijavaRec.setNacinUpisa(NacinUpisa.DATOTEKA.getValue());
				prijavaRec.setImeDatoteke(filePath);
				prijavaRec.setOpisGreske(null);

				// The number is required. Any errors collected during parsing are reported here
				// together with this one.
				if (null == prijavaRec.getRedniBrojPrijave()
						|| prijavaRec.getRedniBrojPrijave() == 0) {
					errorList.add(new ValueError("redniBrojPrijave",
							ValueError.Error.REQUIRED_VALUE,
							"Redni broj prijave je obavezan podatak"));
				}
				if (!errorList.isEmpty()) {
					lineList.add(new FileErrorRecord(lineNo, prijavaRec
							.getRedniBrojPrijave(), errorList));
					continue;
				}

				// Reaching this point means datumPrijave parsed, since a failed parse added an
				// error and the line was skipped above.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(prijavaRec.getDatumPrijave());
				// Looks for a record of the same object, year and number in PrijavaView, whereas
				// updateByBrojPrijave looks in Prijava.
				List<PrijavaView> staraPrijava = getSession()
						.createCriteria(PrijavaView.class)
						.add(Restrictions
								.sqlRestriction(
										"TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') = ? ",
										calendar.get(Calendar.YEAR),
										IntegerType.INSTANCE))
						.add(Restrictions.eq("korisnickoImeID",
								korisnickoImeID.get(0)))
						.add(Restrictions.eq("redniBrojPrijave",
								prijavaRec.getRedniBrojPrijave())).list();

				// Replaces an unmapped or blank crossing with the configured code, which is null
				// when the property is absent.
				if (null == prijavaRec.getGranicniPrijelaz()
						|| prijavaRec.getGranicniPrijelaz().isEmpty())
					prijavaRec.setGranicniPrijelaz(nepoznatiGranicniPrijelaz);

				// A new record gets the full checks without the 90-day limit, the entry-date
				// placeholder and a null status, and is saved within the file's single
				// transaction.
				if (null == staraPrijava || staraPrijava.size() == 0) {
					checkFormalErrors(errorList, prijavaRec, true);
					if (!errorList.isEmpty()) {
						lineList.add(new FileErrorRecord(lineNo, prijavaRec
								.getRedniBrojPrijave(), errorList));
						continue;
					}
					checkForeignKey(prijavaRec, errorList);
					if (!errorList.isEmpty()) {
						lineList.add(new FileErrorRecord(lineNo, prijavaRec
								.getRedniBrojPrijave(), errorList));
						continue;
					}

					checkDateErrors(prijavaRec, errorList, false);
					if (!errorList.isEmpty()) {
						lineList.add(new FileErrorRecord(lineNo, prijavaRec
								.getRedniBrojPrijave(), errorList));
						continue;
					}

					if (null == prijavaRec.getDatumUlaska()
							|| prijavaRec.getDatumUlaska().getTime() == 0) {
						// Ako je datum ulaska blank stavljamo vrijednost 1.1.1.
						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						try {
							prijavaRec.setDatumUlaska(df.parse("00010101"));
						} catch (java.text.ParseException e) {
						}
					}

					prijavaRec.setDatumUpisa(new Date());
					prijavaRec.setStatusSloga(null);
					getSession().save(prijavaRec);
				}
				else {
					// Same overwritable statuses as on the other write paths. Otherwise the
					// existing id is reused and the record goes through the same checks as a new
					// one.
					String statusSloga = staraPrijava.get(0).getStatusSloga();
					if (null != statusSloga
							&& !statusSloga.equalsIgnoreCase("0")
							&& !statusSloga.equalsIgnoreCase("1")
							&& !statusSloga.equalsIgnoreCase("3")) {
						errorList.add(new ValueError("redniBrojPrijave",
								ValueError.Error.BAD_VALUE,
								"Prijava je već obrađena"));
						lineList.add(new FileErrorRecord(lineNo, prijavaRec
								.getRedniBrojPrijave(), errorList));
						continue;
					} else {
						prijavaRec.setId(staraPrijava.get(0).getId());

						checkFormalErrors(errorList, prijavaRec, true);
						if (!errorList.isEmpty()) {
							lineList.add(new FileErrorRecord(lineNo,
									prijavaRec.getRedniBrojPrijave(),
									errorList));
							continue;
						}
						checkForeignKey(prijavaRec, errorList);
						if (!errorList.isEmpty()) {
							lineList.add(new FileErrorRecord(lineNo,
									prijavaRec.getRedniBrojPrijave(),
									errorList));
							continue;
						}

						checkDateErrors(prijavaRec, errorList, false);
						if (!errorList.isEmpty()) {
							lineList.add(new FileErrorRecord(lineNo,
									prijavaRec.getRedniBrojPrijave(),
									errorList));
							continue;
						}

						if (null == prijavaRec.getDatumUlaska()
								|| prijavaRec.getDatumUlaska().getTime() == 0) {
							// Ako je datum ulaska blank stavljamo vrijednost
							// 1.1.1.
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyyMMdd");
							try {
								prijavaRec.setDatumUlaska(df
										.parse("00010101"));
							} catch (java.text.ParseException e) {
							}
						}

						prijavaRec.setDatumUpisa(new Date());
						// Overwritten records get statusSloga "3", as in updateByBrojPrijave.
						prijavaRec.setStatusSloga("3");

						// update replaces the stored row with this new instance carrying the
						// existing id. Fields not set from the file take the new entity's values,
						// not the values stored before.
						getSession().update(prijavaRec);
					}
				}
			}

			// One commit for the whole file: all accepted lines are stored together, and an
			// exception anywhere before this point stores none of them.
			getSession().getTransaction().commit();
		} catch (HibernateException ex) {
			// Database errors carry the driver's code and message inside "Neuspio prihvat datoteke
			// (...)"; other Hibernate errors pass on only their own message.
			if (ex.getCause() instanceof java.sql.SQLException) {
				java.sql.SQLException se = (java.sql.SQLException) ex
						.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException("Neuspio prihvat datoteke (" + err
						+ ")");
			} else
				throw new DatabaseException(ex.getMessage());
		} catch (java.io.IOException fu) {
			throw new FileUploadException(fu.getMessage());
		} catch (FileFormatException fe) {
			throw fe;
		} catch (NullPointerException ne) {
			// Any NullPointerException during reading or lookup is reported as NullParamException.
			throw new NullParamException();
		} finally {
			closeSession();
		}

		try {
			// The reader is closed after the session, so a failure to close becomes a
			// GenericException even though the records are already committed.
			br.close();
		} catch (IOException e) {
			throw new GenericException(e.getMessage());
		}

		// Returns OK whenever it gets here, together with the list of rejected lines, which may be
		// empty; unlike updateByBrojPrijave, it never switches to WARNING.
		return new ReturnCode(ErrorCode.OK, lineList);
	}

	/**
	 * Adds every problem it finds rather than stopping at the first. With bCheckRequired true, a
	 * null or empty required value is REQUIRED_VALUE. With false, a null value means "not
	 * supplied" and passes, while an empty one is a BAD_LENGHT error. Text limits are 64
	 * characters for prezime, ime, mjestoRodjenja and adresa and 16 for brojPutneIsprave, so a
	 * 65-letter surname is rejected.
	 */
	private void checkFormalErrors(List<ValueError> errorList, Prijava prijava,
			boolean bCheckRequired) {

		if (null != prijava.getPrezime()) {
			if (prijava.getPrezime().isEmpty()) {
				if (bCheckRequired) {
					errorList.add(new ValueError("prezime",
							ValueError.Error.REQUIRED_VALUE,
							"Prezime je obavezan podatak"));
				} else {
					errorList.add(new ValueError("prezime",
							ValueError.Error.BAD_LENGHT,
							"Prezime ne smije biti prazno"));
				}
			} else if (prijava.getPrezime().length() > 64) {
				errorList.add(new ValueError("prezime",
						ValueError.Error.BAD_LENGHT,
						"Prezime smije imati najviše 64 slova"));
			}
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("prezime",
						ValueError.Error.REQUIRED_VALUE,
						"Prezime je obavezan podatak"));
			}
		}

		if (null != prijava.getIme()) {
			if (prijava.getIme().isEmpty()) {
				if (bCheckRequired) {
					errorList.add(new ValueError("ime",
							ValueError.Error.REQUIRED_VALUE,
							"Ime je obavezan podatak"));
				} else {
					errorList.add(new ValueError("ime",
							ValueError.Error.BAD_LENGHT,
							"Ime ne smije biti prazno"));
				}
			} else if (prijava.getIme().length() > 64) {
				errorList.add(new ValueError("ime", ValueError.Error.BAD_LENGHT,
						"Ime smije imati najviše 64 slova"));
			}
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("ime",
						ValueError.Error.REQUIRED_VALUE, "Ime je obavezan podatak"));
			}
		}

		// A birth date at time 0 is rejected whatever bCheckRequired is; this is how update's
		// null-to-time-0 default surfaces as an error.
		if (null != prijava.getDatumRodjenja()) {
			if (prijava.getDatumRodjenja().getTime() == 0) {
				errorList.add(new ValueError("datumRodjenja",
						ValueError.Error.BAD_FORMAT,
						"Datum rodjenja nije ispravan"));
			}
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("datumRodjenja",
						ValueError.Error.REQUIRED_VALUE,
						"Datum rodjenja je obavezan podatak"));
			}
		}

		// Place of birth and address are optional in both modes; only their length is checked.
		if (null != prijava.getMjestoRodjenja()
				&& prijava.getMjestoRodjenja().length() > 64)
			errorList.add(new ValueError("mjestoRodjenja",
					ValueError.Error.BAD_LENGHT,
					"Mjesto rođenja smije imati najviše 64 slova"));

		// The code fields are checked only for presence, and only when required; whether each code
		// exists is left to checkForeignKey. vrstaPutneIsprave is tested only for null, so an
		// empty code passes this step.
		if (bCheckRequired) {
			if (null == prijava.getDrzavljanstvo()
					|| prijava.getDrzavljanstvo().isEmpty()) {
				errorList.add(new ValueError("drzavljanstvo",
						ValueError.Error.REQUIRED_VALUE,
						"Državljanstvo je obavezan podatak"));
			}
			if (null == prijava.getDrzavaRodjenja()
					|| prijava.getDrzavaRodjenja().isEmpty()) {
				errorList.add(new ValueError("drzavaRodjenja",
						ValueError.Error.REQUIRED_VALUE,
						"Država rođenja je obavezan podatak"));
			}
			if (null == prijava.getVrstaPutneIsprave()) {
				errorList.add(new ValueError("vrstaPutneIsprave",
						ValueError.Error.REQUIRED_VALUE,
						"Vrsta putne isprave je obavezan podatak"));
			}
			if (null == prijava.getGranicniPrijelaz()
					|| prijava.getGranicniPrijelaz().isEmpty()) {
				errorList.add(new ValueError("granicniPrijelaz",
						ValueError.Error.REQUIRED_VALUE,
						"Granicni prijelaz je obavezan podatak"));
			}
		}

		if (null != prijava.getBrojPutneIsprave()) {
			if (prijava.getBrojPutneIsprave().isEmpty()) {
				if (bCheckRequired) {
					errorList.add(new ValueError("brojPutneIsprave",
							ValueError.Error.REQUIRED_VALUE,
							"Broj putne isprave je obavezan podatak"));
				} else {
					errorList.add(new ValueError("brojPutneIsprave",
							ValueError.Error.BAD_LENGHT,
							"Broj putne isprave ne smije biti prazan"));
				}
			} else if (prijava.getBrojPutneIsprave().length() > 16) {
				errorList.add(new ValueError("brojPutneIsprave",
						ValueError.Error.BAD_LENGHT,
						"Broj putne isprave smije imati najviše 16 slova"));
			}
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("brojPutneIsprave",
						ValueError.Error.REQUIRED_VALUE,
						"Broj putne isprave je obavezan podatak"));
			}
		}

		if (null != prijava.getAdresa() && prijava.getAdresa().length() > 64) {
			errorList.add(new ValueError("adresa", ValueError.Error.BAD_LENGHT,
					"Podataka smije imati najviše 64 slova"));
		}
		
		// Must be exactly "M", "Ž", "N" or "X", case-sensitive; "m" or "" are BAD_VALUE errors.
		if (null != prijava.getSpol()) {
			if (!prijava.getSpol().equals("M")
					&& !prijava.getSpol().equals("Ž")
					&& !prijava.getSpol().equals("N")
					&& !prijava.getSpol().equals("X"))
				errorList.add(new ValueError("spol", ValueError.Error.BAD_VALUE,
						"Spol mora biti M, Ž, X ili N"));
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("spol",
						ValueError.Error.REQUIRED_VALUE, "Spol je obavezan podatak"));
			}
		}

		// Both dates follow the same rule: null counts as missing only when required, and time 0
		// is always malformed. datumUlaska is not checked here at all.
		if (null != prijava.getDatumPrijave()) {
			if (prijava.getDatumPrijave().getTime() == 0) {
				errorList.add(new ValueError("datumPrijave",
						ValueError.Error.BAD_FORMAT,
						"Datum prijave nije ispravan"));
			}
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("datumPrijave",
						ValueError.Error.REQUIRED_VALUE,
						"Datum prijave je obavezan podatak"));
			}
		}

		if (null != prijava.getDatumOdjave()) {
			if (prijava.getDatumOdjave().getTime() == 0) {
				errorList.add(new ValueError("datumOdjave",
						ValueError.Error.BAD_FORMAT,
						"Datum odjave nije ispravan"));
			}
		} else {
			if (bCheckRequired) {
				errorList.add(new ValueError("datumOdjave",
						ValueError.Error.REQUIRED_VALUE,
						"Datum odjave je obavezan podatak"));
			}
		}
	}

	/**
	 * Checks only the order of dates, never whether they are present, and compares nothing without
	 * a usable datumPrijave. Birth and entry dates may not come after datumPrijave, and
	 * datumOdjave may not come before it. Values at time 0 are skipped, while the 00010101
	 * placeholder is an ordinary early date and passes.
	 */
	private void checkDateErrors(Prijava prijava, List<ValueError> errorList,
			Boolean checkFor90days) {
		if (null == prijava.getDatumPrijave()
				|| prijava.getDatumPrijave().getTime() == 0) {
			return;
		}

		if (null != prijava.getDatumRodjenja()
				&& prijava.getDatumRodjenja().getTime() != 0
				&& prijava.getDatumRodjenja().compareTo(
						prijava.getDatumPrijave()) > 0) {
			errorList.add(new ValueError("datumRodjenja",
					ValueError.Error.GREATER_THEN,
					"Datum rođenja biti manji ili jednak datumu prijave"));
		}

		if (null != prijava.getDatumUlaska()
				&& prijava.getDatumUlaska().getTime() != 0
				&& prijava.getDatumUlaska().compareTo(
						prijava.getDatumPrijave()) > 0) {
			errorList.add(new ValueError("datumPrijave",
					ValueError.Error.LESS_THEN,
					"Datum prijave mora biti veći ili jednak datumu ulaska"));
		}

		if (null != prijava.getDatumOdjave()
				&& prijava.getDatumOdjave().getTime() != 0) {
			if (prijava.getDatumPrijave().compareTo(prijava.getDatumOdjave()) > 0) {
				errorList
				.add(new ValueError("datumOdjave",
						ValueError.Error.LESS_THEN,
						"Datum odjave mora biti veći ili jednak datumu prijave"));
			} else if (checkFor90days) {
				// Counts whole days by integer division of milliseconds: a gap of 90 days and 23
				// hours gives 90 and passes, while 91 days gives 91 and is rejected. The limit
				// applies only when checkFor90days is true and datumOdjave is not before
				// datumPrijave.
				long diff = (prijava.getDatumOdjave().getTime() - prijava
						.getDatumPrijave().getTime()) / (24 * 60 * 60 * 1000);
				if (diff > 90)
					errorList
							.add(new ValueError("datumOdjave",
									ValueError.Error.GREATER_THEN,
									"Datum odjave mora biti manji od 90 dana nakon datuma prijave"));
			}
		}
	}

	/**
	 * Looks up each present code by primary key in its registry with session.get, and adds
	 * BAD_VALUE when the entry is missing. Null codes are skipped, leaving presence to
	 * checkFormalErrors. The lookups use the shared session and open one if none is held.
	 */
	private void checkForeignKey(Prijava rest, List<ValueError> errorList) {
		Session session = getSession();
		if (null != rest.getDrzavljanstvo()) {
			Drzava drzavljanstvo = session.get(Drzava.class,
					rest.getDrzavljanstvo());
			if (null == drzavljanstvo) {
				errorList.add(new ValueError("drzavljanstvo",
						ValueError.Error.BAD_VALUE,
						"Nepostojeće državljanstvo"));
			}
		}
		if (null != rest.getDrzavaRodjenja()) {
			Drzava drzavaRodenja = session.get(Drzava.class,
					rest.getDrzavaRodjenja());
			if (null == drzavaRodenja) {
				errorList.add(new ValueError("drzavaRodjenja",
						ValueError.Error.BAD_VALUE,
						"Nepostojeća država rođenja"));
			}
		}
		if (null != rest.getVrstaPutneIsprave()) {
			VrstaPutneIsprave vrstaPutneIsprave = session
					.get(VrstaPutneIsprave.class, rest.getVrstaPutneIsprave());
			if (null == vrstaPutneIsprave) {
				errorList.add(new ValueError("vrstaPutneIsprave",
						ValueError.Error.BAD_VALUE,
						"Nepostojeća vrsta putne isprave"));
			}
		}
		if (null != rest.getGranicniPrijelaz()) {
			GranicniPrijelaz granicniPrijelaz = session.get(
					GranicniPrijelaz.class, rest.getGranicniPrijelaz());
			if (null == granicniPrijelaz) {
				errorList.add(new ValueError("granicniPrijelaz",
						ValueError.Error.BAD_VALUE,
						"Nepostojeći granični prijelaz"));
			}
		}
		if (null != rest.getVrstaGosta()) {
				VrstaGosta vrstaGosta = null;
			// A blank vrstaGosta is checked as "I", matching insert and prepareForUpdate, which
			// store a blank one as "I".
			if (rest.getVrstaGosta().trim().isEmpty()) {
				// Prazna vrsta gosta provjerava se kao "I"
				vrstaGosta = session.get(
						VrstaGosta.class, "I");
			} else {
				vrstaGosta = session.get(
						VrstaGosta.class, rest.getVrstaGosta());
			}
			if (null == vrstaGosta) {
				errorList.add(new ValueError("vrstaGosta",
						ValueError.Error.BAD_VALUE, "Nepostojeća vrsta gosta"));
			}
		}
		// A blank statusGosta is not looked up, since the write paths store it as null.
		if (null != rest.getStatusGosta() && !rest.getStatusGosta().trim().isEmpty()) {
			StatusGosta statusGosta = session.get(
					StatusGosta.class, rest.getStatusGosta());
			if (null == statusGosta) {
				errorList.add(new ValueError("statusGosta",
						ValueError.Error.BAD_VALUE,
						"Nepostojeći status gosta"));
			}
		}
	}

	/**
	 * Copies every non-null field of record onto the managed prijava and keeps the stored value
	 * wherever record has null. In update every defaulted field is non-null, so all of them are
	 * replaced. nacinUpisa, imeDatoteke, statusSloga, id, korisnickoImeID and redniBrojPrijave are
	 * never copied.
	 */
	private void prepareForUpdate(Prijava prijava, Prijava record) {
		if (null != record.getPrezime())
			prijava.setPrezime(record.getPrezime());
		if (null != record.getIme())
			prijava.setIme(record.getIme());
		if (null != record.getDatumRodjenja())
			prijava.setDatumRodjenja(record.getDatumRodjenja());
		if (null != record.getMjestoRodjenja())
			prijava.setMjestoRodjenja(record.getMjestoRodjenja());
		if (null != record.getDrzavljanstvo())
			prijava.setDrzavljanstvo(record.getDrzavljanstvo());
		if (null != record.getDrzavaRodjenja())
			prijava.setDrzavaRodjenja(record.getDrzavaRodjenja());
		if (null != record.getVrstaPutneIsprave())
			prijava.setVrstaPutneIsprave(record.getVrstaPutneIsprave());
		if (null != record.getBrojPutneIsprave())
			prijava.setBrojPutneIsprave(record.getBrojPutneIsprave());
		if (null != record.getGranicniPrijelaz())
			prijava.setGranicniPrijelaz(record.getGranicniPrijelaz());
		if (null != record.getDatumUlaska())
			prijava.setDatumUlaska(record.getDatumUlaska());
		if (null != record.getDatumPrijave())
			prijava.setDatumPrijave(record.getDatumPrijave());
		if (null != record.getAdresa())
			prijava.setAdresa(record.getAdresa());
		// A blank vrstaGosta becomes "I" and a blank statusGosta becomes null, the same
		// normalisation that insert applies.
		if (null != record.getVrstaGosta()) {
			if (record.getVrstaGosta().trim().isEmpty()) {
				// Prazna vrsta gosta sprema se kao "I"
				prijava.setVrstaGosta("I");
			} else {
				prijava.setVrstaGosta(record.getVrstaGosta());
			}
		}
		if (null != record.getStatusGosta()) {
			if (record.getStatusGosta().trim().isEmpty()) {
				prijava.setStatusGosta(null);
			} else {
				prijava.setStatusGosta(record
						.getStatusGosta());
			}
		}

		if (null != record.getDatumOdjave())
			prijava.setDatumOdjave(record.getDatumOdjave());
		if (null != record.getSpol())
			prijava.setSpol(record.getSpol());

		if (null != record.getDatumUpisa())
			prijava.setDatumUpisa(record.getDatumUpisa());
		// Clearing opisGreske drops the record out of the error lists of getIt and getGreske.
		prijava.setOpisGreske(null);
	}

	/**
	 * Returns the id of a record of the same object with the same redniBrojPrijave in the same
	 * year of datumPrijave. It returns null when no such record exists, or when the number or date
	 * is missing or zero. The year is taken in the JVM's default time zone and compared with the
	 * database's rendering of PRS_DATUM_PRIJAVE.
	 */
	private Long getIdPrijave(Prijava prijava) {
		if (null == prijava.getRedniBrojPrijave()
				|| prijava.getRedniBrojPrijave() == 0
				|| null == prijava.getDatumPrijave()
				|| prijava.getDatumPrijave().getTime() == 0)
			return null;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(prijava.getDatumPrijave());

		List<Prijava> listPrijava = getSession()
				.createCriteria(Prijava.class)
				.add(Restrictions.sqlRestriction(
						"TO_CHAR(PRS_DATUM_PRIJAVE,'RRRR') = ? ",
						calendar.get(Calendar.YEAR), IntegerType.INSTANCE))
				.add(Restrictions.eq("korisnickoImeID",
						prijava.getKorisnickoImeID()))
				.add(Restrictions.eq("redniBrojPrijave",
						prijava.getRedniBrojPrijave())).list();

		// With several matches, the first row returned, in no set order, supplies the id.
		if (!listPrijava.isEmpty())
			return listPrijava.get(0).getId();

		return null;
	}

	/**
	 * The User comes from the details of the current Spring Security authentication, so a request
	 * must have been authenticated with such details. Its ObjektSmjestaja supplies the
	 * korisnickoImeID and korisnickoIme behind every ownership check.
	 */
	private User getUser() {
		return (User) SecurityContextHolder.getContext()
				.getAuthentication().getDetails();
	}

	/**
	 * Opens a session and begins its transaction only when none is held; every other call returns
	 * the held one, so methods may call this freely. After a commit the session stays held, with
	 * no new transaction, until closeSession runs.
	 */
	private Session getSession() {
		if (null == sess) {
			sess = App.getSessionFactory().openSession();
			sess.beginTransaction();
		}
		return sess;
	}

	/**
	 * Does nothing when no session is held. Otherwise it closes the session if it is still open
	 * and clears the field in either case, so the next getSession starts a new session and
	 * transaction.
	 */
	private void closeSession() {
		if (null != sess) {
			if (sess.isOpen())
				sess.close();
			sess = null;
		}
	}

}
