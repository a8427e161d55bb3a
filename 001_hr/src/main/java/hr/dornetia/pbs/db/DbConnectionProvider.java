/*
 * Hands Hibernate pooled C3P0 connections and, when a user name is available, opens an Oracle
 * proxy session for that user on the physical connection before returning it. On release,
 * closeConnection first ends any proxy session on the underlying Oracle connection, then gives the
 * connection back to the pool. Both paths cast the result of
 * OracleNativeExtractor.getNativeConnection to OracleConnection, so the pool must hold Oracle JDBC
 * connections.
 */
package hr.dornetia.pbs.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.driver.OracleConnection;

import org.hibernate.c3p0.internal.C3P0ConnectionProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Provider za proxy otvaranje sesije ORACLE za Hibernate
 */
public class DbConnectionProvider extends C3P0ConnectionProvider
{
    @Override
    public Connection getConnection() throws SQLException
    {
        String user = null;
        Connection conn = null;

       // Reads the Authentication from the Spring Security context of the current thread; it is
       // null when nobody is authenticated.
       Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        if (null != auth) {
           user = null;
       }


        // Only a non-null user name takes the proxy path; otherwise the pooled connection is
        // returned unchanged.
        if (user != null)
            conn = setUserForConnection(super.getConnection(), user);
        else
            conn = super.getConnection();

        return conn;
    }

    @Override
    public void closeConnection(Connection conn) throws SQLException
    {
        // The proxy session must be closed before super.closeConnection returns the connection to
        // the pool, so that the next borrower does not inherit the proxied user.
        closeProxyConnection(conn);
        super.closeConnection(conn);
    }

    @Override
    public void stop()
    {
        super.stop();
    }

    /**
     * Returns the pooled wrapper pConn, not the native connection, so Hibernate keeps using the
     * wrapper while the proxy session lives on the physical connection beneath it.
     */
    private Connection setUserForConnection(Connection pConn, String userName) throws SQLException
    {
        OracleConnection conn = null;

        try {
            OracleNativeExtractor extractor = new OracleNativeExtractor();
            conn = (OracleConnection) extractor.getNativeConnection(pConn);
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }

        if ((null != userName)) {
            Properties prop = new Properties();
            prop.setProperty(OracleConnection.PROXY_USER_NAME, userName);

            // An existing proxy session is only logged; the code still goes on to open a new one.
            if (conn.isProxySession()) {
                System.out.println( "Conn is already proxied: " + conn.getUserName() );
            }

            conn.openProxySession(OracleConnection.PROXYTYPE_USER_NAME, prop);
        }

        return pConn;
    }

    private void closeProxyConnection(Connection pConn)
    {
        OracleConnection conn = null;
        try {
            OracleNativeExtractor extractor = new OracleNativeExtractor();
            conn = (OracleConnection) extractor.getNativeConnection(pConn);

            if (conn.isProxySession()) {
                // zatvara samo proxy sesiju, fizicka veza ostaje u poolu
                conn.close(OracleConnection.PROXY_SESSION);
            }
        }
        catch (SQLException e) {
            // The exception is printed and not rethrown, so closeConnection still returns the
            // connection to the pool.
            e.printStackTrace();
        }
    }


}
