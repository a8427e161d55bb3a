/*
 * Stand-in for the SMTP server of PBS (pbs.mail.smtp): GreenMail SMTP on localhost:2525 that accepts every
 * recipient. What it receives is kept for the run (received()) and written as .eml files under
 * Launcher.workDir()/mail/ for reading by hand.
 */
package hr.dornetia.pbs.standins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailServer {

	public static final int PORT = 2525;

	private static GreenMail greenMail;
	private static final List<MimeMessage> received = new ArrayList<>();

	public static synchronized void start() {
		if (greenMail != null) return;
		File dir = folder();
		for (File f : dir.listFiles()) f.delete();
		greenMail = new GreenMail(new ServerSetup(PORT, "localhost", ServerSetup.PROTOCOL_SMTP));
		// each delivery (one per recipient) is kept and written out, then handed on to GreenMail's own mailbox
		MessageDeliveryHandler inbox = greenMail.getUserManager().getMessageDeliveryHandler();
		greenMail.getUserManager().setMessageDeliveryHandler((msg, address) -> {
			keep(msg.getMessage());
			return inbox.handle(msg, address);
		});
		greenMail.start();
	}

	/** The mails received so far, in the order they came. */
	public static MimeMessage[] received() {
		synchronized (received) {
			return received.toArray(new MimeMessage[0]);
		}
	}

	private static void keep(MimeMessage message) {
		int n;
		synchronized (received) {
			received.add(message);
			n = received.size();
		}
		try (OutputStream out = new FileOutputStream(new File(folder(), String.format("%03d.eml", n)))) {
			message.writeTo(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File folder() {
		File dir = new File(Launcher.workDir(), "mail");
		dir.mkdirs();
		return dir;
	}
}
