/*
 * Stand-in for the GSB service that delivers PBS messages to the citizen's OKP inbox (pbs.okp.service.url):
 * a JAX-WS endpoint on http://localhost:8089/okp/GSBService implementing the project's own GSBServicePortType.
 * Each message is kept decoded for the run (received()) and written under Launcher.workDir()/okp/; every
 * request is answered with an Odgovor without errors. stop() and start() take it down and up again.
 */
package hr.dornetia.pbs.standins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.ws.Endpoint;

import hr.ellator.umu._2013.services.gsbservice.GSBServicePortType;
import hr.ellator.umu._2013.types.gsb.ContentType;
import hr.ellator.umu._2013.types.gsb.SendMessageRequest;
import hr.ellator.umu._2013.types.gsb.SendMessageResponse;
import hr.ellator.umu._2013.types.kp.KorisnickiPretinacPorukaType;
import hr.ellator.umu._2013.types.kp.ObjectFactory;
import hr.ellator.umu._2013.types.kp.OdgovorType;
import hr.ellator.umu._2013.types.kp.PrivitakType;

/**
 * Requests are turned into kept messages by unwrapping each JAXBElement in the envelope's data,
 * MIME-Base64-decoding every KorisnickiPretinacPoruka's body and attachments, and numbering its
 * files from the run-wide list size. The reply echoes the request's message header, and its
 * Odgovor carries the id of the last such message, or null if there was none. The list has its own
 * lock, while start and stop lock the class. The folder is emptied only before anything has been
 * received, so a stop and start keeps earlier files.
 */
@WebService(endpointInterface = "hr.ellator.umu._2013.services.gsbservice.GSBServicePortType",
		targetNamespace = "http://www.apis-it.hr/umu/2013/services/GSBService", serviceName = "GSBService",
		portName = "GSBServicePortType")
public class OkpService implements GSBServicePortType {

	public static final String URL = "http://localhost:8089/okp/GSBService";

	/** A message as the inbox got it: recipient's OIB, subject, body and attachments (name -> bytes), decoded. */
	public record InboxMessage(String oib, String subject, String body, Map<String, byte[]> attachments,
			SendMessageRequest request) {
	}

	private static Endpoint endpoint;
	private static final List<InboxMessage> received = new ArrayList<>();

	public static synchronized void start() {
		if (endpoint != null) return;
		File dir = folder();
		if (received.isEmpty()) {
			for (File f : dir.listFiles()) f.delete();
		}
		endpoint = Endpoint.publish(URL, new OkpService());
	}

	public static synchronized void stop() {
		if (endpoint == null) return;
		endpoint.stop();
		endpoint = null;
	}

	/** The messages received so far, in the order they came. */
	public static List<InboxMessage> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	@Override
	public SendMessageResponse sendMessage(SendMessageRequest request) {
		Base64.Decoder decoder = Base64.getMimeDecoder();
		String idPoruke = null;
		for (Object o : request.getGsbEnvelope().getContent().getData().getContent()) {
			if (o instanceof JAXBElement) o = ((JAXBElement<?>) o).getValue();
			if (!(o instanceof KorisnickiPretinacPorukaType)) continue;
			KorisnickiPretinacPorukaType kp = (KorisnickiPretinacPorukaType) o;
			idPoruke = kp.getZaglavlje().getIdPoruke();
			Map<String, byte[]> attachments = new LinkedHashMap<>();
			if (kp.getPrivici() != null) {
				for (PrivitakType privitak : kp.getPrivici().getPrivitak()) {
					attachments.put(privitak.getNaziv(), decoder.decode(text(privitak.getData().getContent())));
				}
			}
			keep(new InboxMessage(kp.getPoruka().getPinPrimatelja(), kp.getPoruka().getPredmet(),
					new String(decoder.decode(kp.getPoruka().getSadrzaj()), StandardCharsets.UTF_8), attachments,
					request));
		}

		OdgovorType odgovor = new OdgovorType();
		odgovor.setIdPorukePosiljatelja(idPoruke);
		try {
			odgovor.setDatumVrijemeObrade(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ContentType.Data data = new ContentType.Data();
		data.setEncoding("EMBEDDED");
		data.getContent().add(new ObjectFactory().createOdgovor(odgovor));
		ContentType content = new ContentType();
		content.setMimeType("application/xml");
		content.setData(data);
		SendMessageResponse response = new SendMessageResponse();
		response.setMessageHeader(request.getGsbEnvelope().getMessageHeader());
		response.setContent(content);
		return response;
	}

	@Override
	public String echo(String request) {
		return request;
	}

	private static String text(List<Object> content) {
		StringBuilder sb = new StringBuilder();
		for (Object o : content) {
			if (o instanceof String) sb.append(o);
		}
		return sb.toString();
	}

	private static void keep(InboxMessage message) {
		int n;
		synchronized (received) {
			received.add(message);
			n = received.size();
		}
		try {
			String name = String.format("%03d", n);
			Files.writeString(new File(folder(), name + ".txt").toPath(), "OIB: " + message.oib() + "\nPredmet: "
					+ message.subject() + "\n\n" + message.body() + "\n", StandardCharsets.UTF_8);
			for (Map.Entry<String, byte[]> a : message.attachments().entrySet()) {
				Files.write(new File(folder(), name + "-" + a.getKey()).toPath(), a.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File folder() {
		File dir = new File(Launcher.workDir(), "okp");
		dir.mkdirs();
		return dir;
	}
}
