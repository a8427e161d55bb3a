/*
 * Binds Date fields through an XmlAdapter; marshal passes null through, and non-empty text that
 * cannot be parsed throws ParseException to the caller.
 */
package hr.dornetia.pbs.rest.entity.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Datumi se u JSON-u prenose kao tekst dd.MM.yyyy; prazan tekst daje null.
 */
public class DateAdapter extends XmlAdapter<String, Date> {

	private static final String DATE_FORMAT = "dd.MM.yyyy";

	@Override
	public Date unmarshal(String v) throws Exception {
		if (null == v || v.isEmpty()) {
			return null;
		}
		// Creates a new SimpleDateFormat on each call because that class is not thread-safe; it is
		// lenient by default, so an out-of-range day rolls over instead of failing.
		return new SimpleDateFormat(DATE_FORMAT).parse(v);
	}

	@Override
	public String marshal(Date v) throws Exception {
		if (null == v) {
			return null;
		}
		return new SimpleDateFormat(DATE_FORMAT).format(v);
	}
}
