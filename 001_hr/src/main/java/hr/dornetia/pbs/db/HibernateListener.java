/*
 * Ensures an Oracle JDBC driver is registered with DriverManager when the web application starts.
 * On shutdown it calls App.shutdown and then deregisters every driver whose class came from the
 * current thread's context class loader. At startup it reuses a driver already registered under
 * exactly the OracleDriver class, and otherwise registers a new instance. The chosen instance is
 * kept in the driver field, and a registration failure aborts startup with a RuntimeException.
 */
package hr.dornetia.pbs.db;

import hr.dornetia.pbs.rest.App;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.jdbc.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HibernateListener implements ServletContextListener {
    /**
     * Holds the driver chosen in contextInitialized: either the already registered instance or the
     * freshly created one.
     */
    private Driver driver = null;

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        Log logger = LogFactory.getLog("hr.dornetia.pbs.App");

        logger.info("Inicijaliziranje Oracle JDBC drivera " + logger.toString());
        // Registriraj Oracle driver samo ako vec nije registriran u DriverManageru

        this.driver = new OracleDriver();
        boolean skipRegistration = false;
        Enumeration<java.sql.Driver> drivers = DriverManager.getDrivers();

        while (drivers.hasMoreElements()) {
            java.sql.Driver driver = drivers.nextElement();
            // Non-Oracle drivers are passed over here; subclasses of OracleDriver pass this test
            // and are filtered by the exact class comparison below.
            if (!(driver instanceof OracleDriver)) continue;
            OracleDriver alreadyRegistered = (OracleDriver) driver;
            // instance of, provjerava cjelokupnu klasnu hijerarhiju
            // mi zelimo provjeriti samo tocno podudaranje
            if (alreadyRegistered.getClass() == this.driver.getClass()) {
                skipRegistration = true;
                // Reusing the registered instance makes the version logged below describe the
                // driver that DriverManager actually holds, not an unregistered copy.
                this.driver = alreadyRegistered;
                logger.debug("Driver je već registriran ");
                break;
            }
        }

        try {
            if (!skipRegistration) {
                DriverManager.registerDriver(this.driver);
            } else {
                logger.debug("Driver je  registriran automatski");
            }
            // Reports the field, so it names whichever instance was reused or registered.
            logger.info(String.format("Registriran je JDBC driver: %s v%d.%d", this.driver, this.driver.getMajorVersion(), this.driver.getMinorVersion()));
        } catch (SQLException e) {
            logger.error("Greška pri registriranju Oracle JDBC drivera ");
            if (logger.isDebugEnabled()) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                logger.debug(sw.toString());
            }
            // Rethrowing unchecked lets the failure escape contextInitialized, which cannot
            // declare SQLException.
            throw new RuntimeException(e);
        }
        logger.info(" Oracle JDBC driver je inicijaliziran !!!");
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        Log logger = LogFactory.getLog("hr.dornetia.pbs.App");

        logger.info("Zaustavljanje PBS restapi servleta");
        // The application is shut down before any driver is removed.
        App.shutdown();

        // Only drivers loaded by this class loader are removed; drivers loaded by another loader,
        // such as a parent, stay registered.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Enumeration<java.sql.Driver> drivers = DriverManager.getDrivers();

        while (drivers.hasMoreElements()) {
            java.sql.Driver driver = drivers.nextElement();
            if (driver.getClass().getClassLoader() == cl) {
                try {
                    logger.info(String.format("Deregistriranje JDBC drivera: %s v%d.%d", driver, driver.getMajorVersion(), driver.getMinorVersion()));
                    // A failure here is logged and the loop goes on with the remaining drivers, so
                    // one bad driver does not stop the others being removed.
                    DriverManager.deregisterDriver(driver);
                } catch (SQLException e) {
                    logger.error("Error deregistering JDBC driver {}" + driver.toString());
                    if (logger.isDebugEnabled()) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        logger.debug(sw.toString());
                    }
                }
            } else {
                logger.trace("JDBC driver " + driver.toString() + " nije deregistiran jer pripada ClassLoaderu");
            }
        }

    }


}
