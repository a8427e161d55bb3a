/*
 * Serves read-only JSON lookups of VrstaGosta records through Hibernate: a filtered, paged and
 * sorted list, and one record by its sifra key. Each request opens its own session and
 * transaction, commits after reading and closes the session in finally. Hibernate failures are
 * rethrown as DatabaseException, with the SQL error code put in front of the message when the
 * cause is an SQLException.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.VrstaGosta;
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

@Path("VrstaGosta")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class VrstaGostaResource {

	/**
	 * Matches naziv as a case-insensitive prefix; the default empty parameter applies no filter.
	 */
	@GET
	public List<VrstaGosta> getIt(
			@DefaultValue("") @QueryParam("naziv") String filterNaziv,
			@DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
			@DefaultValue("0") @QueryParam("pageSize") int pageSize,
			@DefaultValue("sifra") @QueryParam("sortBy") String sortBy
			) {

		Session session = null;
		Transaction tx = null;
		List<VrstaGosta> list;

		try{
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			Criteria criteria = session.createCriteria(VrstaGosta.class);

			if(!filterNaziv.isEmpty()){
				criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
			}
		
			// paging
			pageSize = App.getListPageSize(pageSize);
			// Page numbers below 1 fall back to page 1, which keeps the offset at zero or above.
			if(pageNumber < 1){ pageNumber = 1; }
			// Example: page 3 with a page size of 20 skips 40 rows and returns at most 20.
			criteria.setFirstResult((pageNumber - 1) * pageSize);
			criteria.setMaxResults(pageSize);

			// sort
			SortByUniques.createSort(criteria, SortByUniques.addId( sortBy, "sifra" ));

			// The order comes from sortBy, which defaults to sifra, and is passed to SortByUniques
			// together with sifra.
			list = criteria.list();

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
			// Runs on success and on failure alike, so the session is closed even when a
			// DatabaseException is thrown.
			if( null != session && session.isOpen()){ session.close(); }
		}

		return(list);
	}

	@GET
	@Path("{sifra}")
	public VrstaGosta getById( @PathParam("sifra") String sifra ) {

		Session session = null;
		Transaction tx = null;
		VrstaGosta record = null;

		try{
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			// Returns null when no row has this key, and JAX-RS answers a null result with an
			// empty 204 response.
			record = session.get(VrstaGosta.class, sifra);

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
			if( null != session && session.isOpen()){ session.close(); }
		}

		return(record);
	}
}
