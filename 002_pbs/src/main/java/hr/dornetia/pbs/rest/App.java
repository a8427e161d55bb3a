/*
 * Configures the Jersey REST application and holds the static state the rest of the program shares
 * with it. Jersey calls the constructor, which registers resources from the hr.dornetia.pbs.rest
 * package tree, request and response filters, multipart support and JSON handling, then loads the
 * application properties. getAppProperties and getListPageSize read those properties, so they only
 * return useful values once the constructor has loaded them. The Hibernate session factory is
 * built lazily on the first getSessionFactory call, and shutdown closes it.
 */
package hr.dornetia.pbs.rest;

import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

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

/**
 * 
 * Konfiguracijska klasa Jersey restapija i server session factory-a
 * 
 */

public class App extends ResourceConfig {

	//Inicijalizacija slanja dogadaja u log datoteku
	private static final Log appLogger = LogFactory.getLog("hr.dornetia.pbs.App");

	//Properties vezani uz aplikaciju
	private static Properties appProperties = new Properties();

	//Session factory za konekciju na bazu
	private static SessionFactory sessionFactory = null;
	private static ServiceRegistry serviceRegistry;
	
	//Verzija aplikacije
	private static String version = "3.0.4";

	/**
	 * Jersey injects the servlet context so that init parameters from the deployment can be read.
	 */
	public App(@Context ServletContext context) {		
		
		appLogger.info("Start PBSREG REST");
		// The true flag makes Jersey also scan the sub-packages of hr.dornetia.pbs.rest for resources
		// and providers.
		packages(true,"hr.dornetia.pbs.rest");

		//Config for spring to get request context
		register(RequestContextFilter.class);

		//Podrška za multipart requeste
		register(MultiPartFeature.class);

		register(AuthorizationRequestFilter.class);

		register(NoCacheFilter.class);
		
		register(ResponseFilter.class);

		//registracija logging filtera
		register(new LoggingFilter(Logger.getLogger("hr.dornetia.pbs.Rest"), true));

		//registracija JSON libova
		register(JacksonJaxbJsonProvider.class);
		
		//Podešavanje logiranja
		Logger.getLogger("com.sun.jersey").setLevel(Level.FINEST);

		appLogger.info("Pokretanje PBSREG restapi servleta");
		// The RestApiProperties init parameter must be set. A "classpath:" prefix is stripped so
		// the rest is a class-loader resource path, e.g. "classpath:app.properties" becomes
		// "app.properties".
		String propertiesLocation = context.getInitParameter("RestApiProperties");
		if(propertiesLocation.startsWith("classpath:"))
			propertiesLocation = propertiesLocation.substring("classpath:".length());
		//Application properties file
		InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(propertiesLocation);
		// If the resource is not found, appProperties stays empty, and later property reads return
		// null.
		if (inputStream != null) {
			// try-with-resources closes the stream whether or not load succeeds.
			try (InputStream properties = inputStream) {
				appProperties.load(properties);
			} catch (IOException e) {
				appLogger.error("Nije uspjelo učitavanje datoteke propertia");
				// The full stack trace is logged only at debug level; otherwise just the error
				// line is logged.
				if(appLogger.isDebugEnabled())						
				{
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					appLogger.debug(sw.toString());
				}				
			}
		}

		appLogger.info("PBSREG restapi je pokrenut !!!");
	}

	/**
	 * Veličina stranice u paginatoru
	 * @param pageSize tražena veličina, 0 za zadanu
	 * @return veličina stranice ograničena na maksimalnu
	 */
	public static int getListPageSize(int pageSize) {
		// list.page.maxSize must hold an integer, or parseInt throws NumberFormatException.
		Integer maxPageSize = Integer.parseInt(getAppProperties().getProperty("list.page.maxSize"));

		// For example, with defaultSize 20 and maxSize 100, a request of 0 gives 20, 150 gives
		// 100, and 30 stays 30.
		if (pageSize == 0) {
			pageSize = Integer.parseInt(getAppProperties().getProperty("list.page.defaultSize"));
		}
		if (pageSize > maxPageSize) {
			pageSize = maxPageSize;
		}
		return pageSize;
	}

	/**
	 * Dohvat properties aplikacije
	 */
	public static Properties getAppProperties() {
		return appProperties;
	}

	/**
	 * Učitavanje konfiguracije DB-a iz hibernate.cfg.xml
	 */
	@SuppressWarnings("deprecation")
	private static SessionFactory buildSessionFactory() {	
		appLogger.info("Kreiranje DB connection pool-a");

		// configure() with no argument reads hibernate.cfg.xml from the classpath root.
		Configuration configuration = new Configuration();
		configuration.configure();
		configuration.getProperties();

		// The registry is built from the same settings and kept in the field, so shutdown can
		// reach services such as the connection provider.
		serviceRegistry = new StandardServiceRegistryBuilder().configure()
		.applySettings(configuration.getProperties())
		.build();	       

		return configuration.buildSessionFactory(serviceRegistry);
	}

	/**
	 * Otvaranje session factory-a
	 */
	public static synchronized SessionFactory getSessionFactory() {
		// Because the method is synchronized, concurrent first callers build only one factory.
		if (sessionFactory == null) {
			sessionFactory = buildSessionFactory();
		}

		return sessionFactory;
	}

	/**
	 * Zatvaranje session factory-a kod shutdown-a servlet containera
	 */
	public static void shutdown() {
		if (null != sessionFactory) {
			// The cast assumes the factory built by buildSessionFactory is a SessionFactoryImpl.
			SessionFactoryImpl sf = (SessionFactoryImpl)sessionFactory;
			ConnectionProvider conn = sf.getServiceRegistry().getService(ConnectionProvider.class);

			// Only a C3P0 pool is stopped explicitly, followed by a 5000 ms wait before the
			// factory is closed.
			if (conn instanceof C3P0ConnectionProvider) {
				((C3P0ConnectionProvider)conn).stop();

				//Pričekaj 5 sekundi da se pool zaustavi
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					appLogger.info("Nije uspjelo  zaustavljanje DB connection pool-a");
					if(appLogger.isDebugEnabled())						
					{
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						appLogger.debug(sw.toString());
					}	
				}
			}

			// Closing still happens if the wait was interrupted.
			sessionFactory.close();
			// Resetting to null lets a later getSessionFactory call build a fresh factory.
			sessionFactory = null;
		}
		
		appLogger.info("PBSREG restapi je zaustavljen !!!");
	}
	
	public static String getVersion() {
		return version;
	}
}
