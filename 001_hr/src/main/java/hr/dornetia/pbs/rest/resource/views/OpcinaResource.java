/*
 * Serves read-only JSON lookups of Opcina records and of the Mjesto rows that belong to one
 * Opcina: a paged list filtered by name, a single Opcina by key, and an unpaged Mjesto list under
 * {sifra}/Mjesto. Each method opens a new Hibernate session from App, runs its query in a
 * transaction, commits, and closes the session in finally. HibernateException is converted to
 * DatabaseException, so failures reach the client as a 500 DB_ERROR body, carrying the SQL vendor
 * code and message when an SQLException caused them.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.db.entity.Mjesto;
import hr.dornetia.pbs.db.entity.Opcina;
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

@Path("Opcina")
@Produces(MediaType.APPLICATION_JSON+";charset=UTF-8")
@Consumes(MediaType.APPLICATION_JSON)
public class OpcinaResource
{
    /**
     * Returns one page of Opcina rows, optionally filtered by a naziv prefix and ordered by
     * sortBy, which defaults to sifra.
     */
    @GET
    public List<Opcina> getIt(
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("1") @QueryParam("pageNumber") int pageNumber,
            @DefaultValue("0") @QueryParam("pageSize") int pageSize,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy)
    {

        Session session= null;
        Transaction tx= null;
        List<Opcina> list= null;
        try {
            session= App.getSessionFactory().openSession();
            tx= session.beginTransaction();
            Criteria criteria = session.createCriteria(Opcina.class);

            // A non-empty naziv is matched as a case-insensitive prefix: "bi" becomes "bi%" and
            // matches names beginning with bi in any case.
            if (!filterNaziv.isEmpty())
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());

            pageSize = App.getListPageSize(pageSize);
            // Page numbers below 1 are treated as page 1, so such requests get the first page.
            if (pageNumber < 1) pageNumber= 1;
            // The offset is (pageNumber-1)*pageSize after getListPageSize has set the size: page 2
            // at size 10 skips 10 rows and returns rows 11 to 20.
            criteria.setFirstResult((pageNumber-1) * pageSize);
            criteria.setMaxResults(pageSize);

            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));

            list= (List<Opcina>) criteria.list();
            session.getTransaction().commit();
        }
        catch (HibernateException ex){
            // An SQLException cause gives the text "<vendor code> <message>"; any other
            // HibernateException passes on only its own message.
            if(ex.getCause() instanceof SQLException){
                SQLException se= (SQLException)ex.getCause();
                String err= se.getErrorCode() +" " +se.getMessage();
                throw new DatabaseException(err);
            }
            else
                throw new DatabaseException(ex.getMessage());
        } finally {
            // Runs on every path, so the session is released even while the DatabaseException
            // propagates.
            if(null!= session && session.isOpen())
                session.close();
        }

        return list;
    }

/**
 * Fetches one Opcina by its key sifra; Session.get returns null when no such row exists, and the
 * method returns that null.
 */
@GET
@Path("{sifra}")
public Opcina getBySifra(@PathParam("sifra") String sifra)
{
    Session session= null;
    Transaction tx= null;
    Opcina record= null;
    try {
        session= App.getSessionFactory().openSession();
        tx= session.beginTransaction();
        record= session.get(Opcina.class, sifra);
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

    /**
     * Lists the Mjesto rows of the Opcina named in the path, with an optional naziv prefix filter;
     * no first result or maximum is set, so every matching row is returned in one response.
     */
    @GET
    @Path("{sifra}/Mjesto")
    public List<Mjesto> getMjesto(
            @PathParam("sifra") String filterOpcina,
            @DefaultValue("") @QueryParam("naziv") String filterNaziv,
            @DefaultValue("sifra") @QueryParam("sortBy") String sortBy)
    {

        Session session= null;
        Transaction tx= null;
        List<Mjesto> list= null;
        try {
            session= App.getSessionFactory().openSession();
            tx= session.beginTransaction();
            Criteria criteria = session.createCriteria(Mjesto.class);

            if (!filterNaziv.isEmpty())
                criteria.add(Restrictions.like("naziv", filterNaziv + "%").ignoreCase());

            // The path segment is used as an exact opcina match, the same restriction that the
            // Mjesto list applies for its opcina query parameter.
            if (!filterOpcina.isEmpty())
                criteria.add(Restrictions.eq("opcina", filterOpcina));

            // The sort is built from sortBy, which defaults to sifra, together with the Mjesto key
            // property sifra.
            SortByUniques.createSort(criteria, SortByUniques.addId(sortBy, "sifra"));

            list= (List<Mjesto>) criteria.list();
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
            // Closing in finally frees the session on both the success and the exception path.
            if(null!= session && session.isOpen())
                session.close();
        }

        return list;
    }
}
