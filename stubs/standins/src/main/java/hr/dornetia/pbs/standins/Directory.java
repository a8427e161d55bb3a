/*
 * Stand-in for the Active Directory of the police as PBS reads it over LDAP (user attributes, access levels,
 * org units and PBS groups): an UnboundID in-memory LDAP server on localhost:10389 with the base
 * dc=policija,dc=local, loaded from police.ldif; PBS binds as cn=pbs,dc=policija,dc=local / pbs.
 */
package hr.dornetia.pbs.standins;

import java.io.InputStream;
import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

public class Directory {

	public static final int PORT = 10389;
	public static final String BASE_DN = "dc=policija,dc=local";

	private static InMemoryDirectoryServer server;

	public static synchronized void start() throws Exception {
		if (server != null) return;
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.addAdditionalBindCredentials("cn=pbs," + BASE_DN, "pbs");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), PORT, null));
		// no schema: the attributes are Active Directory's (sAMAccountName, employeeNumber, department, ...)
		config.setSchema(null);
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		try (InputStream in = Directory.class.getResourceAsStream("/police.ldif")) {
			directory.importFromLDIF(true, new LDIFReader(in));
		}
		directory.startListening();
		server = directory;
	}
}
