/*
 * JAXB root element holding a lozinka string and a datumUkidanja date, with the date converted
 * through DateAdapter. equals and hashCode both use the two fields null-safely, so instances with
 * equal fields compare equal and hash alike.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class LozinkaRest implements Serializable {

	String lozinka;

	@XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUkidanja;

	public String getLozinka() {
		return lozinka;
	}

	public void setLozinka(String lozinka) {
		this.lozinka = lozinka;
	}

	public Date getDatumUkidanja() {
		return datumUkidanja;
	}

	public void setDatumUkidanja(Date datumUkidanja) {
		this.datumUkidanja = datumUkidanja;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LozinkaRest)) return false;

		LozinkaRest that = (LozinkaRest) o;

		// A null date equals only another null date; the same rule applies to lozinka on the next
		// check.
		if (datumUkidanja != null ? !datumUkidanja.equals(that.datumUkidanja) : that.datumUkidanja != null)
			return false;
		if (lozinka != null ? !lozinka.equals(that.lozinka) : that.lozinka != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the two field hashes with the usual multiplier of 31; with both fields null the
		// result is 0.
		int result = lozinka != null ? lozinka.hashCode() : 0;
		result = 31 * result + (datumUkidanja != null ? datumUkidanja.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// The lozinka value appears as is in the returned text.
		return "LozinkaRest{" +
				"lozinka='" + lozinka + '\'' +
				", datumUkidanja=" + datumUkidanja +
				'}';
	}
}
