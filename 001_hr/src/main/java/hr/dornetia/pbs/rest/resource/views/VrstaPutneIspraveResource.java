/*
 * Provides read-only JSON access to VrstaPutneIsprave records through Hibernate. It lists them
 * with an optional naziv prefix filter, paging and sorting, or fetches one by the sifra path
 * value. Every call opens its own session, begins a transaction and commits it around the read,
 * and closes the session in finally. Hibernate errors surface as DatabaseException, whose text is
 * the SQL error code and message when an SQLException caused them.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.VrstaPutneIsprave;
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

@Path("VrstaPutneIsprave")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class VrstaPutneIspraveResource {

	/**
	 * pageNumber counts from 1 and defaults to 1, and sortBy defaults to sifra.
	 */
	@GET
	public List<VrstaPutneIsprave> getIt(
			@DefaultValue("") @QueryParam("naziv") String filterNaziv,
			@DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
			@DefaultValue("0") @QueryParam("pageSize") int pageSize,
			@DefaultValue("sifra") @QueryParam("sortBy") String sortBy
			) {

		Session session = null;
		Transaction tx = null;
		List<VrstaPutneIsprave> list;

		try{
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			Criteria criteria = session.createCriteria(VrstaPutneIsprave.class);

			if(!filterNaziv.isEmpty()){
				// Appending % makes this a prefix match, so naziv=ab finds AB1 and abc but not
				// xab.
				criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
			}
		
			// paging
			pageSize = App.getListPageSize(pageSize);
			if(pageNumber < 1){ pageNumber = 1; }
			// The rows skipped are (pageNumber - 1) times the page size, so page 1 starts at row
			// 0.
			criteria.setFirstResult((pageNumber - 1) * pageSize);
			criteria.setMaxResults(pageSize);

			// sort
			SortByUniques.createSort(criteria, SortByUniques.addId( sortBy, "sifra" ));

			list = criteria.list();

			session.getTransaction().commit();
		}
		catch(HibernateException ex){
			// Only the direct cause is checked; any other Hibernate error passes on its own
			// message.
			if(ex.getCause() instanceof SQLException){
				SQLException se = (SQLException)ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			}
			else{
				throw new DatabaseException(ex.getMessage());
			}
		}
		finally{
			if( null != session && session.isOpen()){ session.close(); }
		}

		return(list);
	}

	@GET
	@Path("{sifra}")
	public VrstaPutneIsprave getById( @PathParam("sifra") String sifra ) {

		Session session = null;
		Transaction tx = null;
		VrstaPutneIsprave record = null;

		try{
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			// Fetches the record by its identifier and returns null to the caller when nothing
			// matches.
			record = session.get(VrstaPutneIsprave.class, sifra);

			session.getTransaction().commit();
		}
		catch(HibernateException ex){
			if(ex.getCause() instanceof SQLException){
				SQLException se = (SQLException)ex.getCause();
				String err = se.getErrorCode() + " " + se.getMessage();
				throw new DatabaseException(err);
			}
			else{
				throw new DatabaseException(ex.getMessage());
			}
		}
		finally{
			// The session is closed here after the commit, or after the exception has been built.
			if( null != session && session.isOpen()){ session.close(); }
		}

		return(record);
	}
}
