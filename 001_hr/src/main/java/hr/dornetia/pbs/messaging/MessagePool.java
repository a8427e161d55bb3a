/*
 * Runs as a background thread that delivers queued email and inbox notifications and retries
 * failed ones after a delay. Callers enqueue through putEmail or putInbox, which drop the request
 * when that channel is not configured and strip a leading byte-order mark. The run loop takes each
 * message and hands it to sendEmail, which uses JavaMail over SMTP, or to sendInbox, which makes a
 * SOAP call built from JAXB types. Failures go back on the queue with a retry count and a failure
 * time, and the queue is the only state shared between producer threads and this consumer. The
 * constructor restores the queue from a serialized file, and when the thread is interrupted run
 * writes the queue back to that file before exiting.
 */
package hr.dornetia.pbs.messaging;

import hr.ellator.umu._2013.services.gsbservice.GSBService;
import hr.ellator.umu._2013.services.gsbservice.GSBServicePortType;
import hr.ellator.umu._2013.types.gsb.ContentType;
import hr.ellator.umu._2013.types.gsb.ErrorType;
import hr.ellator.umu._2013.types.gsb.GsbEnvelopeType;
import hr.ellator.umu._2013.types.gsb.MessageHeaderType;
import hr.ellator.umu._2013.types.gsb.SendMessageRequest;
import hr.ellator.umu._2013.types.gsb.SendMessageResponse;
import hr.ellator.umu._2013.types.kp.GreskaType;
import hr.ellator.umu._2013.types.kp.GreskeType;
import hr.ellator.umu._2013.types.kp.KorisnickiPretinacPorukaType;
import hr.ellator.umu._2013.types.kp.ObjectFactory;
import hr.ellator.umu._2013.types.kp.OdgovorType;
import hr.ellator.umu._2013.types.kp.PorukaType;
import hr.ellator.umu._2013.types.kp.PriviciType;
import hr.ellator.umu._2013.types.kp.PrivitakType;
import hr.ellator.umu._2013.types.kp.ZaglavljeType;
import hr.dornetia.pbs.rest.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

public class MessagePool extends Thread {

	/**
	 * Delivery progress and failures are reported through this named log and are not thrown to
	 * callers.
	 */
	private static final Log msgLogger = LogFactory.getLog("hr.dornetia.pbs.Msg");
	/**
	 * Bounded FIFO shared by producer threads and the run loop, where put blocks while it is full.
	 * The constructor replaces it with the saved queue when the temp file can be read.
	 */
	private BlockingQueue<Message> queue = null;
	/**
	 * Held in milliseconds; the constructor overwrites this initializer from a setting given in
	 * minutes.
	 */
	private long waitBeforeRetry = 60 * 1000; // milisekunde izmedu pokusaja
	private int maxRetries = 3;
	/**
	 * Path of the serialized queue; a classpath: prefix in the setting is stripped, so the rest is
	 * opened as a plain file path relative to the working directory.
	 */
	private String tempFile = "msgqueue.data";
	/**
	 * Built once in the constructor; sendEmail reads the host, port and credentials from here.
	 */
	private Properties emailProps = new Properties();

	public MessagePool() {
		// A non-numeric value for any of these settings makes Integer or Long parsing throw from
		// the constructor.
		int queueLen = Integer.parseInt(App.getAppProperties().getProperty(
				"msg.queueLength", "100"));
		queue = new ArrayBlockingQueue<Message>(queueLen);

		// msg.waitBeforeResend is given in minutes: the default 1 gives 1 × 60 × 1000 = 60000 ms,
		// and 5 would give 300000 ms.
		waitBeforeRetry = Long.parseLong(App.getAppProperties().getProperty(
				"msg.waitBeforeResend", "1")) * 60 * 1000;
		maxRetries = Integer.parseInt(App.getAppProperties().getProperty(
				"msg.maxRetries", "3"));
		tempFile = App.getAppProperties().getProperty("msg.queueTempFile",
				"classpath:pbsmup.queue");
		// For example, classpath:queue.data becomes queue.data.
		if (tempFile.startsWith("classpath:"))
			tempFile = tempFile.substring("classpath:".length());
		// restore queue
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(tempFile));) {
			// The restored queue replaces the one just created, so it keeps the capacity it was
			// saved with rather than msg.queueLength. Any failure, including a missing file on
			// first start, is logged and the empty queue is kept.
			queue = (BlockingQueue<Message>) in.readObject();
		} catch (Exception e) {
			msgLogger.error("Poruke nije moguće čitati iz datoteke message poola, greška: " + e.getMessage());
		}

		emailProps.setProperty("mail.transport.protocol", "smtp");
		String mailServer = App.getAppProperties()
				.getProperty("pbs.mail.smtp", "");
		if (null != mailServer && !mailServer.isEmpty()) {
			// A value such as host:587 sets both host and port; a bare host leaves the port to the
			// JavaMail default.
			String[] url = mailServer.split(":");
			if (url.length > 0) {
				emailProps.setProperty("mail.smtp.host", url[0]);
				if (url.length > 1) {
					emailProps.setProperty("mail.smtp.port", url[1]);
				}
			}
		}

		String user = App.getAppProperties().getProperty("pbs.mail.user");
		String password = App.getAppProperties().getProperty("pbs.mail.password");

		// Authentication is switched on only when a user is set, and the password goes into the
		// same properties so the Authenticator in sendEmail can return it.
		if (null != user && user.length() > 0) {
			emailProps.setProperty("mail.smtp.auth", "true");
			emailProps.setProperty("mail.smtp.user", user);
			if (null != password && password.length() > 0) {
				emailProps.setProperty("mail.smtp.password", password);
			}
		}
	}

	public void putEmail(String email, String message) {
		putEmail(email, message, null);
	}

	public void putEmail(String email, String message, String attachment) {
		// Without an SMTP host the email is discarded and never queued.
		if (emailProps.getProperty("mail.smtp.host", "").equals("")) {
			return;
		}
		// Only one leading U+FEFF is removed; startsWithBom does not accept null, hence the null
		// check first.
		if (null != message && startsWithBom(message)) {
			message = message.substring(1);
		}

		try {
			msgLogger.debug("Dodavanje email poruke u red za slanje: " + email
					+ ": " + message + ", att: " + attachment);
			// Interruption while waiting for space drops this message; the interrupt stays set for the caller.
			queue.put(new Message(email, message, MessageType.EMAIL, attachment));
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	public void putInbox(String oib, String shortMessage, String message) {
		putInbox(oib, shortMessage, message, null);
	}

	/**
	 * Queues an inbox message that has only the short text, with no HTML body and no file
	 * attachment.
	 */
	public void putInbox(String oib, String shortMessage) {
		putInbox(oib, shortMessage, null, null);
	}

	public void putInbox(String oib, String shortMessage, String message, String attachment) {
		// An unset service URL disables the inbox channel, and the message is dropped without a
		// log entry.
		if (App.getAppProperties().getProperty("pbs.okp.service.url", "none")
				.equals("none")) {
			return;
		}
		if (null != message && startsWithBom(message)) {
			message = message.substring(1);
		}
		if (null != shortMessage && startsWithBom(shortMessage)) {
			shortMessage = shortMessage.substring(1);
		}
		try {
			msgLogger.debug("Dodavanje OKP poruke u red za slanje: " + oib
					+ ": " + message + ", att: " + attachment);
			// The long message and the attachment path travel with the message; sendInbox later
			// turns them into attachments.
			queue.put(new Message(oib, shortMessage, message, MessageType.INBOX, attachment));
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		msgLogger.info("Message Pool je pokrenut");

		// Outcome of the latest send, read only right after it is assigned.
		boolean bOk = false;
		while (true) {

			try {
				Thread.sleep(1);
				Message msg = queue.take();

				// poruka jos ceka na ponovni pokusaj, vrati je u red
				if (null != msg.getWaitForRetry()
						&& System.currentTimeMillis()
								- msg.getWaitForRetry() < getWaitBeforeRetry()) {

					// The message is still inside its delay: with a 60000 ms wait, one that failed
					// 20000 ms ago goes back to the tail and is checked again on a later pass.
					queue.put(msg);
					continue;
				}

				// Every type other than EMAIL goes to the inbox web service.
				if (msg.getMsgType() == MessageType.EMAIL) {
					bOk = sendEmail(msg);
				} else {
					bOk = sendInbox(msg);
				};

				if (!bOk) {
					// With maxRetries 3, a message whose count is already 3 is dropped on this
					// failure, while one at 2 is raised to 3 and re-queued for one more attempt.
					if (msg.getRetry() >= getMaxRetries()) {
						msgLogger.debug("Istekao je broj maksimalnih pokušaja za poruku: "
								+ msg.getAddress() + ": " + msg.getMessage()
								+ "(retry:" + msg.getRetry() + ")");
						continue;
					}
					msg.setRetry(msg.getRetry() + 1);
					// The failure time is stored rather than a due time; the check above adds the
					// delay.
					msg.setWaitForRetry(System.currentTimeMillis());
					queue.put(msg);
				}

			} catch (InterruptedException e) {
				// Interruption is the only exit from the loop, and it leads to saving the queue
				// below.
				break;
			}
		}
		// Whatever is still queued, including messages waiting for a retry, is serialized to
		// tempFile for the constructor to reload on the next start.
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(tempFile));) {
			out.writeObject(queue);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		queue.clear();
		queue = null;
		msgLogger.info("Message Pool je zaustavljen");

	}

	/**
	 * Gives the current local time as an XML date-time for the header and inbox timestamps,
	 * looking up a new DatatypeFactory on each call.
	 */
	private XMLGregorianCalendar getXMLGregorianCalendarNow()
			throws DatatypeConfigurationException {
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
		return datatypeFactory
				.newXMLGregorianCalendar(gregorianCalendar);
	}

	/**
	 * Builds and sends one inbox message, where true means run is done with it and false asks for
	 * a retry. Missing settings and timestamp failures return true, so those messages are dropped,
	 * while file-read, transport and empty-reply failures return false.
	 */
	private boolean sendInbox(Message msg) {

		// Turning null into an empty string lets the later logging and substring calls run without
		// null checks.
		if (null == msg.getMessage()) {
			msg.setMessage("");
		}

		msgLogger.debug("Slanje OKP poruke za OIB: " + msg.getAddress() + ": "
				+ msg.getMessage() + "(ponovni pokušaj:" + msg.getRetry()
				+ ")");

		String serviceUrl = App.getAppProperties().getProperty(
				"pbs.okp.service.url", "");

		String senderId = App.getAppProperties().getProperty(
				"pbs.okp.sender.id", "");
		String serviceId = App.getAppProperties().getProperty(
				"pbs.okp.service.id", "");
		String posiljateljId = App.getAppProperties().getProperty(
						"pbs.okp.posiljatelj.id", "");
		String porukaTip = App.getAppProperties().getProperty(
				"pbs.okp.poruka.tip", "");
		String razinaSigurnosti = App.getAppProperties().getProperty(
				"pbs.okp.razina.sigurnosti", "");

		// The five routing parameters and the recipient id must all be non-empty; the service URL
		// is not part of this check.
		if (senderId.isEmpty() || serviceId.isEmpty()
				|| posiljateljId.isEmpty()
				|| porukaTip.isEmpty()
				|| razinaSigurnosti.isEmpty()
				|| msg.getAddress().isEmpty()) {

			msgLogger.error("Neuspjelo slanje, nisu definirani msg.okp parametri, OKP poruka: "
					+ msg.getAddress()
					+ ": "
					+ msg.getMessage()
					+ " (ponovni pokušaj:" + msg.getRetry() + ") ");
			return true;
		}

		// dohvat parametara i construct poruke
		SendMessageRequest request = new SendMessageRequest();
		GsbEnvelopeType envelope = new GsbEnvelopeType();
		ContentType content = new ContentType();
		MessageHeaderType header = new MessageHeaderType();
		ContentType.Data data = new ContentType.Data();

		PriviciType privici = new PriviciType();

		PorukaType poruka = new PorukaType();
		ZaglavljeType zaglavlje = new ZaglavljeType();

		// The request holds the envelope; its header names sender and service, and its content
		// carries the inbox message as embedded XML data.
		request.setGsbEnvelope(envelope);
		envelope.setContent(content);
		envelope.setMessageHeader(header);

		header.setSenderId(senderId);
		header.setServiceId(serviceId);
		// Each send, including each retry, gets a fresh message id.
		header.setMessageId(UUID.randomUUID().toString());

		ObjectFactory kpFactory = new ObjectFactory();
		KorisnickiPretinacPorukaType korisnickiPretinac = kpFactory
				.createKorisnickiPretinacPorukaType();

		try {
			header.setSenderTimeStamp(getXMLGregorianCalendarNow());
		} catch (DatatypeConfigurationException e) {
			msgLogger.error("Neuspjelo slanje OKP poruke: " + msg.getAddress()
					+ ": " + msg.getMessage() + "  greška: " + e.getMessage());
			return true;
		}
		content.setMimeType("application/xml");
		content.setData(data);
		korisnickiPretinac.setPoruka(poruka);
		korisnickiPretinac.setZaglavlje(zaglavlje);
		try {
			zaglavlje.setDatumVrijemeSlanja(getXMLGregorianCalendarNow());
		} catch (DatatypeConfigurationException e) {
			msgLogger.error("Neuspjelo slanje OKP poruke: " + msg.getAddress()
					+ ": " + msg.getMessage() + "  greška: " + e.getMessage());
			return true;
		}
		zaglavlje.setIdPoruke(UUID.randomUUID().toString());
		// The configured message type must be numeric and is carried as a BigInteger.
		zaglavlje.setTipPoruke(BigInteger.valueOf(Long.parseLong(porukaTip)));
		zaglavlje.setIdPosiljatelja(posiljateljId);
		zaglavlje.setRazinaSigurnosti(razinaSigurnosti);

		// The MIME encoder breaks its output into 76-character lines separated by CRLF.
		Base64.Encoder encoder = Base64.getMimeEncoder();
		poruka.setPinPrimatelja(msg.getAddress());
		poruka.setOznakaDrzave("HR");
		poruka.setPredmet(App.getAppProperties().getProperty(
				"pbs.okp.subject",
				"Registracija objekta smještaja"));
		try {
			// The short text becomes the Base64 message body; the catch branch falls back to the
			// platform charset, although UTF-8 is always available in Java.
			poruka.setSadrzaj(encoder.encodeToString(msg.getShortMessage().getBytes(
					"UTF-8")));
		} catch (UnsupportedEncodingException e) {
			poruka.setSadrzaj(encoder.encodeToString(msg.getShortMessage().getBytes()));
		}

		// attachment 1
		if (null != msg.getMessage() && !msg.getMessage().isEmpty()) {
			// The long message, when present, is sent as an HTML attachment named Upute.
			PrivitakType privitak = new PrivitakType();
			PrivitakType.Data datoteka = new PrivitakType.Data();
			datoteka.setEncoding("BASE64");
			try {
				datoteka.getContent().add(
						encoder.encodeToString(msg.getMessage().getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				datoteka.getContent().add(
						encoder.encodeToString(msg.getMessage().getBytes()));
			}
			privitak.setMimeType("application/html");
			privitak.setNaziv("Upute");
			privitak.setOpis("Upute");
			privitak.setData(datoteka);
			privici.getPrivitak().add(privitak);
		}

		// attachment 2
		if (null != msg.getAttachment() && !msg.getAttachment().isEmpty()) {
			PrivitakType privitak = new PrivitakType();
			PrivitakType.Data datoteka = new PrivitakType.Data();
			datoteka.setEncoding("BASE64");

			File file = new File(msg.getAttachment());
			// The file is read whole into memory, with the buffer sized from File.length.
			int length = (int) file.length();
			BufferedInputStream reader = null;
			byte[] bytes = new byte[length];
			try {
				reader = new BufferedInputStream(new FileInputStream(file));
				reader.read(bytes, 0, length);
			} catch (IOException e) {
				msgLogger.error("Neuspjelo slanje OKP poruke: "
						+ msg.getAddress() + ": " + msg.getMessage()
						+ "  greška u čitanju certifikata: " + e.getMessage());
				// A read failure returns false, so run retries the message later.
				return false;
			} finally {
				try {
					if (null != reader)
						reader.close();
				} catch (IOException e) {
				}
			}

			datoteka.getContent().add(encoder.encodeToString(bytes));

			privitak.setMimeType("application/cer");
			privitak.setNaziv("Certifikat");
			privitak.setOpis("Certifikat za pristup PBS stranicama");
			privitak.setData(datoteka);
			privici.getPrivitak().add(privitak);
		}

		// Privici is attached only when at least one attachment was added.
		if (privici.getPrivitak().size() > 0) {
			korisnickiPretinac.setPrivici(privici);
		}

		data.setEncoding("EMBEDDED");
		data.getContent().add(korisnickiPretinac);

		// slanje poruke
		GSBService service = new GSBService();
		// Records the last stage reached so the error log shows where an exception arose: 1
		// getting the port, 2 configuring it, 3 the call, 4 reading the reply, 5 after the error
		// list was fetched.
		String exceptionWhere = "1";
		try {
			GSBServicePortType client = service
					.getGSBServicePortType();
			exceptionWhere="2";
			// set connection timeout
			BindingProvider provider = (BindingProvider) client;
			// Sets connect and request timeouts in milliseconds, 3000 each by default, through the
			// JDK-internal JAX-WS property names.
			provider.getRequestContext().put(
					"com.sun.xml.internal.ws.connect.timeout",
					Integer.parseInt(App.getAppProperties().getProperty(
							"pbs.okp.service.connect.timeout", "3000")));
			provider.getRequestContext().put(
					"com.sun.xml.internal.ws.request.timeout",
					Integer.parseInt(App.getAppProperties().getProperty(
							"pbs.okp.service.request.timeout", "3000")));

			// The endpoint from configuration overrides the address bundled with the generated
			// service.
			provider.getRequestContext().put(
					BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serviceUrl);

			exceptionWhere="3";
			SendMessageResponse response = client.sendMessage(request);
			exceptionWhere="4";
			// Each empty-reply case below returns false so the message is retried, and the log
			// shows at most the first 30 characters of the message.
			if (null == response) {
				msgLogger.error("Neuspjelo slanje OKP poruke: "
						+ msg.getAddress() + ": "
						+ msg.getMessage().substring(0, Math.min(30, msg.getMessage().length()))
						+ ", nije primljen odgovor");			
				return false;
			}
			ContentType odgContent = response.getContent();
			if (null == odgContent) {
				msgLogger.error("Neuspjelo slanje OKP poruke: "
						+ msg.getAddress()
						+ ", primljen je prazan odgovor.");
				// Errors carried in the envelope are logged before the method gives up.
				if (null != response.getErrors()) {
					List<ErrorType> listErrors = response.getErrors()
							.getError();
					if (null != listErrors) {
						msgLogger.error("Primljena je greška:");
						for (ErrorType e : listErrors) {
							msgLogger.error(e.getErrorCode() + ":"
									+ e.getErrorMessage());
						}
						return false;
					}
				}
				return false;
			}
			ContentType.Data odgData = odgContent.getData();
			if (null == odgData) {
				msgLogger.error("Neuspjelo slanje OKP poruke: "
						+ msg.getAddress() + ": "
						+ msg.getMessage().substring(0, Math.min(30, msg.getMessage().length()))
						+ ", primljen je prazan odgovor..");
				return false;
			}
			// Only the first content element is read, and it is cast to the reply type.
			@SuppressWarnings("unchecked")
			JAXBElement<OdgovorType> odgovorEl = (JAXBElement<OdgovorType>) odgData
					.getContent().get(0);

			if (null == odgovorEl) {
				msgLogger.error("Neuspjelo slanje OKP poruke: "
						+ msg.getAddress() + ": "
						+ msg.getMessage().substring(0, Math.min(30, msg.getMessage().length()))
						+ ", primljen je prazan odgovor...");
				return false;
			}
			OdgovorType odgovor = odgovorEl.getValue();
			if (null == odgovor) {
				msgLogger.error("Neuspjelo slanje OKP poruke: "
						+ msg.getAddress() + ": "
						+ msg.getMessage().substring(0, Math.min(30, msg.getMessage().length()))
						+ ", primljen je prazan odgovor....");
				return false;
			}

			GreskeType greske = odgovor.getGreske();
			exceptionWhere="5";
			// Errors listed in the reply body are logged only at debug level, and the method still
			// returns true, so such messages are not retried.
			if (null != greske) {
				List<GreskaType> greska = greske.getGreska();
				msgLogger.debug("Na poruku je primljen odgovor greške:");
				if (null != greska)
					for (int g = 0; g < greska.size(); g++) {
						msgLogger.debug(greska.get(g).getSifraGreske() + " "
								+ greska.get(g).getOpisGreske());
					}
			} else {
				msgLogger.debug("Poruka je poslana bez greške");
			}
		} catch (Exception e) {
			// Any exception, including a timeout, is logged with its stack trace and the stage
			// marker, and it counts as a failure that can be retried.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionAsString = sw.toString();		
			msgLogger.error("Neuspjelo slanje OKP poruke: "
					+ msg.getAddress() + ": "
					+ "  greška pri slanju (#"+ exceptionWhere
					+ "): "  + exceptionAsString);
			return false;
		}

		return true;
	}

	/**
	 * Sends one message over SMTP and returns true on success, or false on any exception so that
	 * run retries it.
	 */
	private boolean sendEmail(Message msg) {

		msgLogger.debug("Slanje email poruke za: " + msg.getAddress() + ": "
				+ msg.getMessage() + "(ponovni pokušaj:" + msg.getRetry() + ")");

		Session mailSession;
		// getDefaultInstance returns the JVM-wide default session, created from the properties and
		// authenticator of the first call and reused after that.
		if (emailProps.getProperty("mail.smtp.auth", "false").equalsIgnoreCase(
				"true")) {
			mailSession = Session.getDefaultInstance(emailProps,
					new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(emailProps
									.getProperty("mail.smtp.user", ""),
									emailProps
											.getProperty("mail.smtp.password",
													""));
						}
					});
		} else
			mailSession = Session.getDefaultInstance(emailProps, null);

		Transport transport = null;
		try {
			transport = mailSession.getTransport();
			MimeMessage message = new MimeMessage(mailSession);
			message.setFrom(new InternetAddress(App.getAppProperties()
					.getProperty("pbs.mail.sender", "noreply@mail.example")));
			message.setSubject(App.getAppProperties().getProperty(
					"pbs.mail.subject", "PBS obavijest"), "UTF-8");
			if (null != msg.getAttachment()
					&& !msg.getAttachment().isEmpty()) {
				MimeBodyPart messageBodyPart = new MimeBodyPart();
				// A non-empty pbs.mail.test sends every email to that address and appends the
				// intended recipient to the body.
				if (App.getAppProperties().getProperty("pbs.mail.test", "")
						.equals("")) {
					message.addRecipient(MimeMessage.RecipientType.TO,
							new InternetAddress(msg.getAddress()));
					messageBodyPart.setText(msg.getMessage(), "UTF8", "html");
				} else {
					message.addRecipient(
							MimeMessage.RecipientType.TO,
							new InternetAddress(App.getAppProperties().getProperty(
									"pbs.mail.test")));
					messageBodyPart.setText(msg.getMessage()
							+ System.getProperty("line.separator") + "To: "
							+ msg.getAddress(), "UTF8", "html");
				}

				// The body text comes first and the file second; the attachment path is also used
				// as the file name.
				Multipart multipart = new MimeMultipart();
				multipart.addBodyPart(messageBodyPart);
				messageBodyPart = new MimeBodyPart();
				DataSource source = new FileDataSource(
						msg.getAttachment());
				messageBodyPart.setDataHandler(new DataHandler(source));
				messageBodyPart.setFileName(msg.getAttachment());
				multipart.addBodyPart(messageBodyPart);
				message.setContent(multipart);
			} else { 
				if (App.getAppProperties().getProperty("pbs.mail.test", "")
						.equals("")) {
					message.setText(msg.getMessage(), "UTF8", "html");
					message.addRecipient(MimeMessage.RecipientType.TO,
							new InternetAddress(msg.getAddress()));
				} else {
					message.setText(msg.getMessage() + "<br/>To: "
							+ msg.getAddress(), "UTF8", "html");
					message.addRecipient(
							MimeMessage.RecipientType.TO,
							new InternetAddress(App.getAppProperties().getProperty(
									"pbs.mail.test")));
				}

			}

			// The connection uses host, port and credentials from emailProps, and recipients come
			// from the built message, so in test mode only the test address receives mail.
			transport.connect();
			transport.sendMessage(message,
					message.getRecipients(MimeMessage.RecipientType.TO));
		} catch (Exception e) {
			msgLogger.error("Neuspjelo slanje email poruke za: "
					+ msg.getAddress() + " -  " + msg.getMessage());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			msgLogger.error(sw.toString());
			return false;
		} finally {
			// Errors from close are ignored so they cannot change the result.
			if (null != transport) {
				try {
					transport.close();
				} catch (MessagingException e) {
				}
			}
		}
		return true;
	}

	/**
	 * Read by run on every pass through its loop.
	 */
	public long getWaitBeforeRetry() {
		return waitBeforeRetry;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	// 65279 je znak U+FEFF (BOM)
	public static boolean startsWithBom(final String line) {
		// An empty string has no mark; a null one throws, so callers check for null first.
		if (line.isEmpty()) {
			return false;
		}
		final int intValue = line.charAt(0);

		// Prints the first character code to standard output on every call, in both branches.
		if (intValue == 65279) {
			System.out.println("this file starts with a BOM");
			return true;
		} else {
			System.out.println("file starts with " + intValue);
			return false;
		}
	}

}
