/*
 * Starts PBS (001_hr) or PBSREG (002_pbs) in Jetty on localhost together with the stand-ins each needs
 * (see README.md). Used by the start command and by the job tests.
 */
package hr.dornetia.pbs.standins;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

public class Launcher {

	public static final String PBS_URL = "http://localhost:8080/pbs/";
	public static final String PBSREG_URL = "http://localhost:8081/pbsreg/";

	private static Server pbs;
	private static Server pbsreg;

	/** args[0]: "pbs" or "pbsreg"; runs until the JVM is stopped, then stops the war cleanly. */
	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("pbsreg")) {
			startPbsreg();
		} else {
			startPbs();
		}
		Runtime.getRuntime().addShutdownHook(new Thread(Launcher::stop));
		System.out.println("Started; stop with Ctrl+C");
		Thread.currentThread().join();
	}

	public static synchronized void startPbs() throws Exception {
		if (pbs != null) return;
		Database.start();
		Kdc.start(workDir());
		Directory.start();
		MailServer.start();
		OkpService.start();
		pbs = startWar(8080, "/pbs", new File(root(), "001_hr/target/pbs.war"));
	}

	public static synchronized void startPbsreg() throws Exception {
		if (pbsreg != null) return;
		Database.start();
		IdentityProvider.start(workDir());
		pbsreg = startWar(8081, "/pbsreg", new File(root(), "002_pbs/target/pbsreg.war"));
	}

	/** Stops the wars (HibernateListener shuts App down); the stand-ins end with the JVM. */
	public static synchronized void stop() {
		try {
			if (pbs != null) pbs.stop();
			if (pbsreg != null) pbsreg.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pbs = null;
		pbsreg = null;
	}

	/** Stops PBS alone and starts it again, as a restart of the server would. */
	public static synchronized void restartPbs() throws Exception {
		pbs.stop();
		pbs = null;
		startPbs();
	}

	static Server startWar(int port, String contextPath, File war) throws Exception {
		Server server = new Server(port);
		WebAppContext context = new WebAppContext(war.getAbsolutePath(), contextPath);
		context.setTempDirectory(new File(workDir(), "jetty" + port));
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*taglibs.*\\.jar$");
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.setStopAtShutdown(false);
		server.start();
		return server;
	}

	/** Folder of the files the stand-ins write (krb5.conf, keytabs, keys, received messages). */
	public static File workDir() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "pbs-standins");
		dir.mkdirs();
		return dir;
	}

	/** The project's root folder: the working folder or one of its parents holding 001_hr. */
	public static File root() {
		File dir = new File("").getAbsoluteFile();
		while (dir != null && !new File(dir, "001_hr").isDirectory()) {
			dir = dir.getParentFile();
		}
		return dir;
	}
}
