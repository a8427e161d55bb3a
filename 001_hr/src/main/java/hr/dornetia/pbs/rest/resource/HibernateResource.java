package hr.dornetia.pbs.rest.resource;

import hr.dornetia.pbs.rest.App;

import org.hibernate.Session;

/**
 * Osnovna klasa resursa: jedna Hibernate sjednica s otvorenom transakcijom po instanci resursa.
 */
public class HibernateResource {

	private Session sess = null;

//  -----------------------------------------------------------------------------
//  logic of resource access, running an existing session and closing a connection
//  -----------------------------------------------------------------------------
	protected Session getSession()
	{
		if(null == sess)
		{
			sess = App.getSessionFactory().openSession();
			sess.beginTransaction();
		}

		return(sess);
	}

	protected void closeSession()
	{
		if(null != sess)
		{
			if (sess.isOpen())
				sess.close();
			sess = null;
		}
	}
}
