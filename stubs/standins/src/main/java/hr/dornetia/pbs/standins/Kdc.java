/*
 * Stand-in for the Active Directory KDC of the police (Kerberos for the Basic and Negotiate sign-in of PBS):
 * an Apache Kerby KDC on localhost:60088 (TCP only) for the realm POLICIJA.LOCAL, holding the police officers
 * of police.ldif (password: username + "123") and the service principal HTTP/localhost of PBS, whose keys it
 * writes to http.keytab; the krb5.conf it writes points Java's Kerberos at it.
 */
package hr.dornetia.pbs.standins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class Kdc {

	public static final String REALM = "POLICIJA.LOCAL";
	public static final int PORT = 60088;
	public static final String SERVICE_PRINCIPAL = "HTTP/localhost@" + REALM;

	/** The police officers (sAMAccountName in police.ldif); each one's password is the name + "123". */
	public static final String[] USERS = { "ihorvat", "anovak", "mkos", "pvuk", "lradman", "mpavlin", "ikovac" };

	private static SimpleKdcServer kdc;

	public static synchronized void start(File workDir) throws Exception {
		if (kdc != null) return;
		SimpleKdcServer server = new SimpleKdcServer();
		server.setWorkDir(workDir);
		server.setKdcRealm(REALM);
		server.setKdcHost("localhost");
		server.setKdcTcpPort(PORT);
		server.setAllowUdp(false);
		server.init();
		// init() writes Kerby's own krb5.conf: write ours over it, before Java's Kerberos first reads it
		File krb5Conf = new File(workDir, "krb5.conf");
		Files.write(krb5Conf.toPath(), ("[libdefaults]\n"
				+ "    default_realm = " + REALM + "\n"
				+ "    udp_preference_limit = 1\n"
				+ "\n[realms]\n"
				+ "    " + REALM + " = {\n"
				+ "        kdc = localhost:" + PORT + "\n"
				+ "    }\n").getBytes(StandardCharsets.US_ASCII));
		System.setProperty("java.security.krb5.conf", krb5Conf.getAbsolutePath());
		server.start();
		for (String user : USERS) {
			server.createPrincipal(user + "@" + REALM, user + "123");
		}
		server.createPrincipal(SERVICE_PRINCIPAL);
		File keytab = new File(workDir, "http.keytab");
		keytab.delete();
		server.exportPrincipal(SERVICE_PRINCIPAL, keytab);
		kdc = server;
	}

	/**
	 * Signs the user in at the KDC and returns a SPNEGO token carrying his service ticket for HTTP/localhost,
	 * in Base64, as a browser sends it in "Authorization: Negotiate ...".
	 */
	public static String negotiateToken(String user, String password) throws Exception {
		Map<String, String> options = new HashMap<>();
		options.put("useTicketCache", "false");
		options.put("storeKey", "false");
		options.put("isInitiator", "true");
		Configuration config = new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		};
		LoginContext login = new LoginContext("", null, callbacks -> {
			for (Callback callback : callbacks) {
				if (callback instanceof NameCallback) ((NameCallback) callback).setName(user);
				if (callback instanceof PasswordCallback) ((PasswordCallback) callback).setPassword(password.toCharArray());
			}
		}, config);
		login.login();
		try {
			byte[] token = Subject.doAs(login.getSubject(), (PrivilegedExceptionAction<byte[]>) () -> {
				GSSManager manager = GSSManager.getInstance();
				GSSName service = manager.createName(SERVICE_PRINCIPAL, new Oid("1.2.840.113554.1.2.2.1"));
				GSSContext context = manager.createContext(service, new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
				try {
					return context.initSecContext(new byte[0], 0, 0);
				} finally {
					context.dispose();
				}
			});
			return Base64.getEncoder().encodeToString(token);
		} finally {
			login.logout();
		}
	}
}
