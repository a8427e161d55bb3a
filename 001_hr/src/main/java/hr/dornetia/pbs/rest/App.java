/*
 * Sets up the Jersey REST application and the static state that the rest of the program reads. The
 * constructor scans the REST package, registers request-context, multipart, authorization,
 * no-cache and logging filters and a Jackson JSON provider, loads settings from the properties
 * resource named by the servlet init parameter RestApiProperties, and starts the MessagePool. A
 * Hibernate SessionFactory is built lazily on the first getSessionFactory call. shutdown tears
 * things down in order: it interrupts the message pool, stops a C3P0 connection pool if that is
 * the provider, waits, and then closes the factory.
 */
package hr.dornetia.pbs.rest;

import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

import hr.dornetia.pbs.messaging.MessagePool;
import hr.dornetia.pbs.security.AuthorizationRequestFilter;
import hr.dornetia.pbs.web.NoCacheFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.glassfish.jersey.filter.LoggingFilter;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.c3p0.internal.C3P0ConnectionProvider;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.internal.SessionFactoryImpl;
import org.hibernate.service.ServiceRegistry;
import org.springframework.web.filter.RequestContextFilter;

public class App extends ResourceConfig
{
	private static final Log appLogger = LogFactory.getLog("hr.dornetia.pbs.App");

	/**
	 * Shared by every caller through getAppProperties; it is empty until the constructor loads the
	 * resource, and it stays empty if the resource is not found.
	 */
	private static Properties appProperties = new Properties();
	
	/**
	 * Null until the first getSessionFactory call; shutdown resets it to null, so a later call
	 * builds a new factory.
	 */
	private static SessionFactory sessionFactory = null;
	private static ServiceRegistry serviceRegistry;
	
	/**
	 * Set by the constructor and cleared by shutdown, so getMessagePool returns null outside that
	 * span.
	 */
	private static MessagePool messagePool = null;

	private static String version="2.0.4";
	
	public App(@Context ServletContext context)
	{
		// registriraj REST komponente i filtere kontrole prava pristupa
		packages(true,"hr.dornetia.pbs.rest");
		register(RequestContextFilter.class);
		register(MultiPartFeature.class);
		register(AuthorizationRequestFilter.class);
		register(NoCacheFilter.class);
		// The second argument keeps request and response entities (passwords among them) out of
		// the log; only headers are logged.
		register(
				new LoggingFilter(Logger.getLogger("hr.dornetia.pbs.Rest"),false));
		
		register(JacksonJaxbJsonProvider.class);
		// Raises the com.sun.jersey logger to FINEST, the most detailed java.util.logging level.
		Logger.getLogger("com.sun.jersey").setLevel(Level.FINEST); 
		
		appLogger.info("Pokretanje PBS restapi servleta");
		
		// The init parameter must be set, because a null value would fail on the startsWith call
		// below.
		String propertiesLocation = 
				context.getInitParameter("RestApiProperties");
		
		// For example, "classpath:rest.properties" becomes "rest.properties", which the class
		// loader then resolves from the classpath root.
		if (propertiesLocation.startsWith("classpath:")){
			propertiesLocation = 
					propertiesLocation.substring("classpath:".length());
		}
		InputStream inputStream=
				this.getClass().getClassLoader().getResourceAsStream(propertiesLocation);
		// A missing resource is skipped without any log entry, which leaves appProperties empty.
		if(inputStream!=null) {
			try (InputStream properties = inputStream) {
				appProperties.load(properties);	
			} catch (IOException e) {
				appLogger.error("Nije uspjelo učitavanje datoteke propertia");
				// The stack trace is rendered to a string and logged only at debug level; the
				// error line above is always logged.
				if (appLogger.isDebugEnabled()){
					StringWriter sw = new StringWriter();
		            PrintWriter pw = new PrintWriter(sw);
		            e.printStackTrace(pw);   
		            appLogger.debug(sw.toString());
				}
			}
		}
			
		// pokreni thread za slanje poruka
		messagePool = new MessagePool();
		// Starts the message pool; shutdown later interrupts it.
		messagePool.start();
		
		appLogger.info("PBS restapi je pokrenut !!!");
		appLogger.info("Verzija: "+version);
	}


	/**
	 * Reads list.page.maxSize on every call, uses list.page.defaultSize when pageSize is 0, and
	 * caps the result at the maximum. With maxSize 100 and defaultSize 20, an input of 0 gives 20,
	 * 150 gives 100 and 50 gives 50; negative values pass through unchanged. A missing or
	 * non-numeric property makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getListPageSize(int pageSize) {
		Integer maxPageSize=
				Integer.parseInt(getAppProperties().getProperty("list.page.maxSize"));	
		if (pageSize == 0){
			pageSize=
				Integer.parseInt(getAppProperties().getProperty("list.page.defaultSize"));
		}
		if (pageSize > maxPageSize){
			pageSize=maxPageSize;
		}
		return pageSize;
	}

	public static Properties getAppProperties() {
		return appProperties;
	}
	
	public static MessagePool getMessagePool() {
		return messagePool;
	}
	
	/**
	 * configure() with no argument reads hibernate.cfg.xml from the classpath; the registry built
	 * from those settings is kept in serviceRegistry.
	 */
	private static SessionFactory buildSessionFactory() {
        appLogger.info("Kreiranje DB connection pool-a"); 
        // Create the SessionFactory from hibernate.cfg.xml
        Configuration configuration = new Configuration(); 
        configuration.configure();
        configuration.getProperties();
        serviceRegistry = new 
        		       StandardServiceRegistryBuilder().configure().applySettings(
        		          configuration.getProperties()).build();
        return configuration.buildSessionFactory(serviceRegistry);
    }
		
    /**
     * Synchronized so that concurrent first calls build only one factory.
     */
    public static synchronized SessionFactory getSessionFactory() {
    	if(sessionFactory==null){
    		sessionFactory=buildSessionFactory();
    	}
        return sessionFactory;
    }
    
    /**
     * Call this once, after the constructor has set messagePool.
     */
    public static void shutdown() {

    	messagePool.interrupt();
    	messagePool=null;
    	
    	if (null != sessionFactory)
        {
            // The cast gives access to the service registry, which is used to look up the
            // connection provider actually in use.
            SessionFactoryImpl sf = (SessionFactoryImpl)sessionFactory;
            ConnectionProvider conn = sf.getServiceRegistry().getService(ConnectionProvider.class);
            if (conn instanceof C3P0ConnectionProvider) {
                ((C3P0ConnectionProvider)conn).stop();
                try{
                	// Gives the C3P0 pool a fixed five seconds after stop before the factory is
                	// closed; if the wait is interrupted, the error is logged and closing still
                	// goes ahead.
                	Thread.sleep(5000);	
                } catch (InterruptedException e) {
                	appLogger.info("Nije uspjelo  zaustavljanje DB connection pool-a");
                	if (appLogger.isDebugEnabled()){
    					StringWriter sw = new StringWriter();
    		            PrintWriter pw = new PrintWriter(sw);
    		            e.printStackTrace(pw);   
    		            appLogger.debug(sw.toString());
    				}
                }
            }
            sessionFactory.close();
            sessionFactory=null;
        }
    	
        appLogger.info("PBS restapi je zaustavljen !!!");
    	
    }
    
    public static String getVersion() {
    	return version;
    }
}
