/*
 * Stand-in for the Oracle database of PBS and PBSREG: an H2 server in Oracle mode on localhost:9092, holding
 * the in-memory database "pbs", loaded with the schema and code lists that ship with 001_hr (sql/) and the
 * rows of accommodation objects that let the jobs be tried (testdata.sql).
 */
package hr.dornetia.pbs.standins;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class Database {

	public static final String URL = "jdbc:h2:tcp://localhost:9092/mem:pbs;MODE=Oracle";

	private static Server server;
	private static Connection keeper;

	public static synchronized void start() throws Exception {
		if (server != null) return;
		server = Server.createTcpServer("-tcpPort", "9092").start();
		// the first connection creates the database and keeps it while the server runs
		keeper = DriverManager.getConnection("jdbc:h2:mem:pbs;MODE=Oracle;DB_CLOSE_DELAY=-1", "pbs", "pbs");
		for (String script : new String[] { "/sql/schema.sql", "/sql/codelists.sql", "/testdata.sql" }) {
			try (Reader in = new InputStreamReader(Database.class.getResourceAsStream(script), StandardCharsets.UTF_8)) {
				RunScript.execute(keeper, in);
			}
		}
	}

	/** A connection to the database, as the wars have it. */
	public static Connection connect() throws Exception {
		return DriverManager.getConnection(URL, "pbs", "pbs");
	}
}
