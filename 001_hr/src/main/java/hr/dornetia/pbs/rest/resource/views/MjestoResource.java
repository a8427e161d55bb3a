/*
 * Serves read-only JSON lookups around Mjesto records: a paged list filtered by name prefix and by
 * opcina, the Ulica rows belonging to one Mjesto under {sifra}/Ulica, and a single Mjesto by key.
 * Every method opens its own Hibernate session from App's session factory, queries inside a
 * transaction, commits, and closes the session in finally. Any HibernateException is rethrown as
 * DatabaseException, so the client gets a 500 DB_ERROR body that holds the SQL vendor code and
 * message whenever the cause is an SQLException.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.Mjesto;
import hr.dornetia.pbs.db.entity.Ulica;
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
import javax.ws.rs.core.MediaType;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

@Path("Mjesto")
@Produces(MediaType.APPLICATION_JSON+";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class MjestoResource
{
    /**
     * Returns one page of Mjesto rows filtered by an optional naziv prefix and an optional opcina
     * value, ordered by sortBy, which defaults to sifra.
     */
    @GET
    public List<Mjesto> getIt(
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("") @QueryParam("opcina") String filterOpcina,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy)
    {

        Session session= null;
        Transaction tx= null;
        List<Mjesto> list= null;
        try {
            session= App.getSessionFactory().openSession();
            tx= session.beginTransaction();
            Criteria criteria = session.createCriteria(Mjesto.class);

            // A non-empty naziv becomes a case-insensitive prefix pattern, for example "za" gives
            // "za%".
            if (!filterNaziv.isEmpty())
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());

            // opcina must equal the given value exactly, with no wildcard and no ignoreCase,
            // unlike naziv; an empty value leaves opcina unfiltered, and both filters combine with
            // AND.
            if (!filterOpcina.isEmpty())
                criteria.add(Restrictions.eq("opcina", filterOpcina));

            pageSize = App.getListPageSize(pageSize);
            // A pageNumber below 1 is raised to 1, so such requests get the first page.
            if (pageNumber < 1) pageNumber= 1;
            // The first row is (pageNumber-1)*pageSize with the size from getListPageSize: with a
            // size of 25, page 4 starts after row 75 and returns up to 25 rows.
            criteria.setFirstResult((pageNumber-1) * pageSize);
            criteria.setMaxResults(pageSize);

            // Ordering is built by SortByUniques from sortBy together with the key property sifra.
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));

            list= (List<Mjesto>) criteria.list();
            session.getTransaction().commit();
        }
        catch (HibernateException ex){
            // With an SQLException cause the error text is the vendor code, a space and the
            // message; other Hibernate errors pass on only their own message.
            if(ex.getCause() instanceof SQLException){
                SQLException se= (SQLException)ex.getCause();
                String err= se.getErrorCode() +" " +se.getMessage();
                throw new DatabaseException(err);
            }
            else
                throw new DatabaseException(ex.getMessage());
        } finally {
            // The finally block closes the session on every path, including when a
            // DatabaseException is being thrown.
            if(null!= session && session.isOpen())
                session.close();
        }

        return list;
    }

    /**
     * Lists the streets of the place in the path, filtered by the naziv and mjesto query parameters;
     * no page limits are set, so every match is returned.
     */
    @GET
    @Path("{sifra}/Ulica")
    public List<Ulica> getUlica(
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("") @QueryParam("mjesto") String filterMjesto,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy,
            @PathParam("sifra") String sifra)
    {

        // Queries Ulica rather than Mjesto, so the place key from the path is used only as a
        // restriction on each street's mjesto property.
        Session session= null;
        Transaction tx= null;
        List<Ulica> list= null;
        try {
            session= App.getSessionFactory().openSession();
            tx= session.beginTransaction();
            Criteria criteria = session.createCriteria(Ulica.class);

            // Unlike the other lists, naziv here is wrapped as "%x%", so "ska" matches any street
            // name containing ska anywhere, in any case.
            if (!filterNaziv.isEmpty())
                criteria.add(Restrictions.like("naziv", '%' +filterNaziv + "%").ignoreCase());

            // The path sifra always restricts mjesto; Criteria restrictions combine with AND, so a
            // mjesto query value other than sifra leaves no row and returns an empty list.
            criteria.add(Restrictions.eq("mjesto", sifra));

            // Exact match on mjesto as well; an empty value adds nothing to the place in the path.
            if (!filterMjesto.isEmpty())
                criteria.add(Restrictions.eq("mjesto", filterMjesto));

            // The sort is built from sortBy, which defaults to sifra, together with the property
            // id, which is not the key name used by the other lists.
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "id"));

            list= (List<Ulica>) criteria.list();
            session.getTransaction().commit();
        }
        catch (HibernateException ex){
            if(ex.getCause() instanceof SQLException){
                SQLException se= (SQLException)ex.getCause();
                String err= se.getErrorCode() +" " +se.getMessage();
                throw new DatabaseException(err);
            }
            else
                throw new DatabaseException(ex.getMessage());
        } finally {
            // Closed in finally, so the session never outlives the request, whether it succeeds or
            // fails.
            if(null!= session && session.isOpen())
                session.close();
        }

        return list;
    }

/**
 * Loads one Mjesto by its key sifra through Session.get, which returns null when no row matches;
 * that null is returned unchanged.
 */
@GET
@Path("{sifra}")
public Mjesto getBySifra(@PathParam("sifra") String sifra)
{
    Session session= null;
    Transaction tx= null;
    Mjesto record= null;
    try {
        session= App.getSessionFactory().openSession();
        tx= session.beginTransaction();
        record= session.get(Mjesto.class, sifra);
        session.getTransaction().commit();
    }
    catch (HibernateException ex){
        if(ex.getCause() instanceof SQLException){
            SQLException se= (SQLException)ex.getCause();
            String err= se.getErrorCode() +" " +se.getMessage();
            throw new DatabaseException(err);
        }
        else
            throw new DatabaseException(ex.getMessage());
    } finally {
        if(null!= session && session.isOpen())
            session.close();
    }

    return record;
}

}
