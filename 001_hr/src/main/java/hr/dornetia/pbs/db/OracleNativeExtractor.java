/*
 * Unwraps a pooled JDBC connection to the Oracle driver connection beneath it, and throws
 * SQLException when the connection wraps no Oracle connection.
 */
package hr.dornetia.pbs.db;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

/**
 * Dohvat Oracle veze ispod veze iz poola.
 */
public class OracleNativeExtractor {

	public Connection getNativeConnection(Connection con) throws SQLException {
		if (con.isWrapperFor(OracleConnection.class)) {
			return con.unwrap(OracleConnection.class);
		}
		throw new SQLException("Veza nije Oracle veza");
	}
}
