/*
 * Exposes VrstaObjekta records as read-only JSON: a list narrowed by a naziv prefix, paged and
 * sorted, and a single record fetched by sifra. Both endpoints work in a fresh Hibernate session
 * with its own transaction, commit after the read and close the session in finally. Any
 * HibernateException turns into a DatabaseException, and if its cause is an SQLException the
 * message starts with that exception's error code.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.VrstaObjekta;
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

@Path("VrstaObjekta")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class VrstaObjektaResource {

	/**
	 * With no naziv parameter every record can be returned; otherwise naziv must start with the
	 * given text, ignoring case.
	 */
	@GET
	public List<VrstaObjekta> getIt(
			@DefaultValue("") @QueryParam("naziv") String filterNaziv,
			@DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
			@DefaultValue("0") @QueryParam("pageSize") int pageSize,
			@DefaultValue("sifra") @QueryParam("sortBy") String sortBy
			) {

		Session session = null;
		Transaction tx = null;
		List<VrstaObjekta> list;

		try{
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			Criteria criteria = session.createCriteria(VrstaObjekta.class);

			if(!filterNaziv.isEmpty()){
				criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());
			}
		
			// paging
			pageSize = App.getListPageSize(pageSize);
			// Clamping the page number stops a zero or negative value from producing a negative
			// first row.
			if(pageNumber < 1){ pageNumber = 1; }
			// For page 2 and a page size of 10, the query starts at row 10.
			criteria.setFirstResult((pageNumber - 1) * pageSize);
			criteria.setMaxResults(pageSize);

			// sort
			SortByUniques.createSort(criteria, SortByUniques.addId( sortBy, "sifra" ));

			// The list is read only after the filter, paging and sort have all been set on the
			// criteria.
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
			// Only an open session is closed; session stays null if opening it failed.
			if( null != session && session.isOpen()){ session.close(); }
		}

		return(list);
	}

	@GET
	@Path("{sifra}")
	public VrstaObjekta getById( @PathParam("sifra") String sifra ) {

		Session session = null;
		Transaction tx = null;
		VrstaObjekta record = null;

		try{
			session = App.getSessionFactory().openSession();
			tx = session.beginTransaction();

			// A sifra with no matching record yields null, and that null is returned as is.
			record = session.get(VrstaObjekta.class, sifra);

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
