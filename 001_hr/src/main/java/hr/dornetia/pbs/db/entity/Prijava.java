/*
 * Holds one foreigner registration row from PRIJAVE_STRANACA as a JPA entity that can also be
 * written as an XML root element. The REST constructor copies the submitted personal,
 * travel-document and stay fields. It leaves id, korisnickoImeID, datumUpisa, statusSloga,
 * opisGreske, nacinUpisa and imeDatoteke null, so the caller fills those through setters before
 * saving. With @DynamicInsert, Hibernate's INSERT lists only non-null columns, so database
 * defaults can apply to the rest. With @DynamicUpdate, the UPDATE names only the columns whose
 * values changed. Equality and hashing cover every persisted field, including the generated id.
 */
package hr.dornetia.pbs.db.entity;

import hr.dornetia.pbs.rest.entity.PrijavaRest;
import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Prijava stranca, zapis u tablici PRIJAVE_STRANACA
 */
@XmlRootElement
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "PRIJAVE_STRANACA")
public class Prijava implements Serializable {

	/**
	 * The key comes from the database sequence PRS_SEQ_ID through the generator named seq_gen, and
	 * stays null until the entity is persisted. Because hashCode includes id, an instance held in
	 * a hash-based collection before persisting hashes differently once the key is assigned.
	 */
	@Id
	@Column(name = "PRS_ID", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "seq_gen")
	@SequenceGenerator(name = "seq_gen", sequenceName = "PRS_SEQ_ID")
	private Long id;

	/**
	 * The REST constructor does not set this, so it stays null unless the caller sets it
	 * explicitly.
	 */
	@Column(name = "PRS_KORISNICKO_IME_ID")
	private Long korisnickoImeID;

	@Column(name = "PRS_PREZIME")
	private String prezime;

	@Column(name = "PRS_IME")
	private String ime;

	/**
	 * Every Date field marked with DateAdapter is converted by that adapter when the entity is
	 * marshalled to or unmarshalled from XML, not by the default JAXB date format.
	 */
	@Column(name = "PRS_DATUM_RODENJA")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumRodjenja;

	@Column(name = "PRS_MJESTO_RODENJA")
	private String mjestoRodjenja;

	@Column(name = "PRS_DRZAVLJANSTVO_ISO_BR")
	private String drzavljanstvo;

	@Column(name = "PRS_DRZAVA_RODENJA_ISO_BR")
	private String drzavaRodjenja;

	@Column(name = "PRS_VRSTA_PUTNE_ISPRAVE_SIF")
	private String vrstaPutneIsprave;

	@Column(name = "PRS_BROJ_PUTNE_ISPRAVE")
	private String brojPutneIsprave;

	/**
	 * The Java name differs from the column name; a query written in JPQL must use
	 * granicniPrijelaz, while native SQL uses PRS_MJESTO_ULASKA_U_RH_ID.
	 */
	@Column(name = "PRS_MJESTO_ULASKA_U_RH_ID")
	private String granicniPrijelaz;

	@Column(name = "PRS_DATUM_ULASKA_U_RH")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumUlaska;

	@Column(name = "PRS_DATUM_PRIJAVE")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumPrijave;

	@Column(name = "PRS_ADRESA")
	private String adresa;

	@Column(name = "PRS_REDNI_BROJ_PRIJAVE")
	private Long redniBrojPrijave;

	@Column(name = "PRS_VRSTA_GOSTA")
	private String vrstaGosta;

	@Column(name = "PRS_STATUS_GOSTA")
	private String statusGosta;

	@Column(name = "PRS_DATUM_ODJAVE")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumOdjave;

	@Column(name = "PRS_SPOL")
	private String spol;

	/**
	 * This field and the four after it are not filled from PrijavaRest and must be set by the code
	 * that stores the record.
	 */
	@Column(name = "PRS_DATUM_UPISA")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumUpisa;

	@Column(name = "PRS_STATUS_SLOGA")
	private String statusSloga;

	@Column(name = "PRS_OPIS_GRESKE")
	private String opisGreske;

	@Column(name = "PRS_NACIN_UPISA")
	private String nacinUpisa;

	@Column(name = "PRS_IME_DATOTEKE")
	private String imeDatoteke;

	/**
	 * Constructor
	 */
	public Prijava() {
		// add for reflection
	}

	/**
	 * Konstruktor
	 *
	 * @param rest
	 */
	public Prijava(PrijavaRest rest) {
		// Fields are assigned directly rather than through setters, so prezime, ime and spol keep
		// the case they had in the REST object, and null values pass through without an exception.
		this.prezime = rest.getPrezime();
		this.ime = rest.getIme();
		this.datumRodjenja = rest.getDatumRodjenja();
		this.mjestoRodjenja = rest.getMjestoRodjenja();
		this.drzavljanstvo = rest.getDrzavljanstvo();
		this.drzavaRodjenja = rest.getDrzavaRodjenja();
		this.vrstaPutneIsprave = rest.getVrstaPutneIsprave();
		this.brojPutneIsprave = rest.getBrojPutneIsprave();
		this.granicniPrijelaz = rest.getGranicniPrijelaz();
		this.datumUlaska = rest.getDatumUlaska();
		this.datumPrijave = rest.getDatumPrijave();
		this.adresa = rest.getAdresa();
		// id and korisnickoImeID are not touched here, so a record built this way has no key until
		// the sequence assigns one on persist.
		this.redniBrojPrijave = rest.getRedniBrojPrijave();
		this.vrstaGosta = rest.getVrstaGosta();
		this.statusGosta = rest.getStatusGosta();
		this.datumOdjave = rest.getDatumOdjave();
		// spol is the last field copied; the block of record-keeping fields (datumUpisa onward) is
		// deliberately not part of the REST input.
		this.spol = rest.getSpol();
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the korisnickoImeID
	 */
	public Long getKorisnickoImeID() {
		return korisnickoImeID;
	}

	/**
	 * @param korisnickoImeID
	 *            the korisnickoImeID to set
	 */
	public void setKorisnickoImeID(Long korisnickoImeID) {
		this.korisnickoImeID = korisnickoImeID;
	}

	/**
	 * @return the prezime
	 */
	public String getPrezime() {
		return prezime;
	}

	/**
	 * @param prezime
	 *            the prezime to set
	 */
	public void setPrezime(String prezime) {
		// Unlike the constructor, this setter upper-cases its argument using the default locale,
		// so a null argument throws NullPointerException. For example, "Horvat" is stored as
		// "HORVAT".
		this.prezime = prezime.toUpperCase();
	}

	/**
	 * @return the ime
	 */
	public String getIme() {
		return ime;
	}

	/**
	 * @param ime
	 *            the ime to set
	 */
	public void setIme(String ime) {
		// Same rule as setPrezime: the value is upper-cased with the default locale and must not
		// be null.
		this.ime = ime.toUpperCase();
	}

	/**
	 * @return the datumRodjenja
	 */
	public Date getDatumRodjenja() {
		return datumRodjenja;
	}

	/**
	 * @param datumRodjenja
	 *            the datumRodjenja to set
	 */
	public void setDatumRodjenja(Date datumRodjenja) {
		this.datumRodjenja = datumRodjenja;
	}

	/**
	 * @return the mjestoRodjenja
	 */
	public String getMjestoRodjenja() {
		return mjestoRodjenja;
	}

	/**
	 * @param mjestoRodjenja
	 *            the mjestoRodjenja to set
	 */
	public void setMjestoRodjenja(String mjestoRodjenja) {
		this.mjestoRodjenja = mjestoRodjenja;
	}

	/**
	 * @return the drzavljanstvo
	 */
	public String getDrzavljanstvo() {
		return drzavljanstvo;
	}

	/**
	 * @param drzavljanstvo
	 *            the drzavljanstvo to set
	 */
	public void setDrzavljanstvo(String drzavljanstvo) {
		this.drzavljanstvo = drzavljanstvo;
	}

	/**
	 * @return the drzavaRodjenja
	 */
	public String getDrzavaRodjenja() {
		return drzavaRodjenja;
	}

	/**
	 * @param drzavaRodjenja
	 *            the drzavaRodjenja to set
	 */
	public void setDrzavaRodjenja(String drzavaRodjenja) {
		this.drzavaRodjenja = drzavaRodjenja;
	}

	/**
	 * @return the vrstaPutneIsprave
	 */
	public String getVrstaPutneIsprave() {
		return vrstaPutneIsprave;
	}

	/**
	 * @param vrstaPutneIsprave
	 *            the vrstaPutneIsprave to set
	 */
	public void setVrstaPutneIsprave(String vrstaPutneIsprave) {
		this.vrstaPutneIsprave = vrstaPutneIsprave;
	}

	/**
	 * @return the brojPutneIsprave
	 */
	public String getBrojPutneIsprave() {
		return brojPutneIsprave;
	}

	/**
	 * @param brojPutneIsprave
	 *            the brojPutneIsprave to set
	 */
	public void setBrojPutneIsprave(String brojPutneIsprave) {
		this.brojPutneIsprave = brojPutneIsprave;
	}

	/**
	 * @return the granicniPrijelaz
	 */
	public String getGranicniPrijelaz() {
		return granicniPrijelaz;
	}

	/**
	 * @param granicniPrijelaz
	 *            the granicniPrijelaz to set
	 */
	public void setGranicniPrijelaz(String granicniPrijelaz) {
		this.granicniPrijelaz = granicniPrijelaz;
	}

	/**
	 * @return the datumUlaska
	 */
	public Date getDatumUlaska() {
		return datumUlaska;
	}

	/**
	 * @param datumUlaska
	 *            the datumUlaska to set
	 */
	public void setDatumUlaska(Date datumUlaska) {
		this.datumUlaska = datumUlaska;
	}

	/**
	 * @return the datumPrijave
	 */
	public Date getDatumPrijave() {
		return datumPrijave;
	}

	/**
	 * @param datumPrijave
	 *            the datumPrijave to set
	 */
	public void setDatumPrijave(Date datumPrijave) {
		this.datumPrijave = datumPrijave;
	}

	/**
	 * @return the adresa
	 */
	public String getAdresa() {
		return adresa;
	}

	/**
	 * @param adresa
	 *            the adresa to set
	 */
	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	/**
	 * @return the redniBrojPrijave
	 */
	public Long getRedniBrojPrijave() {
		return redniBrojPrijave;
	}

	/**
	 * @param redniBrojPrijave
	 *            the redniBrojPrijave to set
	 */
	public void setRedniBrojPrijave(Long redniBrojPrijave) {
		this.redniBrojPrijave = redniBrojPrijave;
	}

	/**
	 * @return the vrstaGosta
	 */
	public String getVrstaGosta() {
		return vrstaGosta;
	}

	/**
	 * @param vrstaGosta
	 *            the vrstaGosta to set
	 */
	public void setVrstaGosta(String vrstaGosta) {
		this.vrstaGosta = vrstaGosta;
	}

	/**
	 * @return the statusGosta
	 */
	public String getStatusGosta() {
		return statusGosta;
	}

	/**
	 * @param statusGosta
	 *            the statusGosta to set
	 */
	public void setStatusGosta(String statusGosta) {
		this.statusGosta = statusGosta;
	}

	/**
	 * @return the datumOdjave
	 */
	public Date getDatumOdjave() {
		return datumOdjave;
	}

	/**
	 * @param datumOdjave
	 *            the datumOdjave to set
	 */
	public void setDatumOdjave(Date datumOdjave) {
		this.datumOdjave = datumOdjave;
	}

	/**
	 * @return the spol
	 */
	public String getSpol() {
		return spol;
	}

	/**
	 * @param spol
	 *            the spol to set
	 */
	public void setSpol(String spol) {
		// Upper-cased like the name setters, so "m" becomes "M"; a null argument throws
		// NullPointerException.
		this.spol = spol.toUpperCase();
	}

	/**
	 * @return the datumUpisa
	 */
	public Date getDatumUpisa() {
		return datumUpisa;
	}

	/**
	 * @param datumUpisa
	 *            the datumUpisa to set
	 */
	public void setDatumUpisa(Date datumUpisa) {
		this.datumUpisa = datumUpisa;
	}

	/**
	 * @return the statusSloga
	 */
	public String getStatusSloga() {
		return statusSloga;
	}

	/**
	 * @param statusSloga
	 *            the statusSloga to set
	 */
	public void setStatusSloga(String statusSloga) {
		this.statusSloga = statusSloga;
	}

	/**
	 *
	 * @return the opisGreske
	 */
	public String getOpisGreske() {
		return opisGreske;
	}

	/**
	 *
	 * @param opisGreske
	 *            the opisGreske to set
	 */
	public void setOpisGreske(String opisGreske) {
		this.opisGreske = opisGreske;
	}

	/**
	 * @return the nacinUpisa
	 */
	public String getNacinUpisa() {
		return nacinUpisa;
	}

	/**
	 * @param nacinUpisa
	 *            the nacinUpisa to set
	 */
	public void setNacinUpisa(String nacinUpisa) {
		this.nacinUpisa = nacinUpisa;
	}

	/**
	 *
	 * @return the imeDatoteke
	 */
	public String getImeDatoteke() {
		return imeDatoteke;
	}

	/**
	 *
	 * @param imeDatoteke
	 *            the imeDatoteke to set
	 */
	public void setImeDatoteke(String imeDatoteke) {
		this.imeDatoteke = imeDatoteke;
	}

	/**
	 * equals
	 *
	 * @param o
	 * @return true/false
	 */
	@Override
	public boolean equals(Object o) {
		// Identity short-cut: the same reference is always equal without comparing fields.
		if (this == o) {
			return true;
		}
		// instanceof also rejects null, so equals(null) returns false here.
		if (!(o instanceof Prijava)) {
			return false;
		}

		// Each following check is null-safe: two fields match when both are null or when the
		// non-null one's equals accepts the other. For example, adresa null on both sides passes,
		// while null against "Ilica 1" returns false.
		Prijava that = (Prijava) o;

		if (adresa != null ? !adresa.equals(that.adresa) : that.adresa != null) {
			return false;
		}
		if (brojPutneIsprave != null ? !brojPutneIsprave.equals(that.brojPutneIsprave) : that.brojPutneIsprave != null) {
			return false;
		}
		// Date.equals compares the millisecond instants, so two dates on the same day but at
		// different times are not equal.
		if (datumOdjave != null ? !datumOdjave.equals(that.datumOdjave) : that.datumOdjave != null) {
			return false;
		}
		if (datumPrijave != null ? !datumPrijave.equals(that.datumPrijave) : that.datumPrijave != null) {
			return false;
		}
		if (datumRodjenja != null ? !datumRodjenja.equals(that.datumRodjenja) : that.datumRodjenja != null) {
			return false;
		}
		if (datumUlaska != null ? !datumUlaska.equals(that.datumUlaska) : that.datumUlaska != null) {
			return false;
		}
		if (datumUpisa != null ? !datumUpisa.equals(that.datumUpisa) : that.datumUpisa != null) {
			return false;
		}
		if (drzavaRodjenja != null ? !drzavaRodjenja.equals(that.drzavaRodjenja) : that.drzavaRodjenja != null) {
			return false;
		}
		if (drzavljanstvo != null ? !drzavljanstvo.equals(that.drzavljanstvo) : that.drzavljanstvo != null) {
			return false;
		}
		// Because id takes part in the comparison, an unsaved copy (id null) never equals the
		// persisted row it was copied from.
		if (id != null ? !id.equals(that.id) : that.id != null) {
			return false;
		}
		if (ime != null ? !ime.equals(that.ime) : that.ime != null) {
			return false;
		}
		if (imeDatoteke != null ? !imeDatoteke.equals(that.imeDatoteke) : that.imeDatoteke != null) {
			return false;
		}
		if (korisnickoImeID != null ? !korisnickoImeID.equals(that.korisnickoImeID) : that.korisnickoImeID != null) {
			return false;
		}
		if (mjestoRodjenja != null ? !mjestoRodjenja.equals(that.mjestoRodjenja) : that.mjestoRodjenja != null) {
			return false;
		}
		if (granicniPrijelaz != null ? !granicniPrijelaz.equals(that.granicniPrijelaz) : that.granicniPrijelaz != null) {
			return false;
		}
		if (nacinUpisa != null ? !nacinUpisa.equals(that.nacinUpisa) : that.nacinUpisa != null) {
			return false;
		}
		if (opisGreske != null ? !opisGreske.equals(that.opisGreske) : that.opisGreske != null) {
			return false;
		}
		if (prezime != null ? !prezime.equals(that.prezime) : that.prezime != null) {
			return false;
		}
		if (redniBrojPrijave != null ? !redniBrojPrijave.equals(that.redniBrojPrijave) : that.redniBrojPrijave != null) {
			return false;
		}
		if (spol != null ? !spol.equals(that.spol) : that.spol != null) {
			return false;
		}
		if (statusGosta != null ? !statusGosta.equals(that.statusGosta) : that.statusGosta != null) {
			return false;
		}
		if (statusSloga != null ? !statusSloga.equals(that.statusSloga) : that.statusSloga != null) {
			return false;
		}
		if (vrstaGosta != null ? !vrstaGosta.equals(that.vrstaGosta) : that.vrstaGosta != null) {
			return false;
		}
		if (vrstaPutneIsprave != null ? !vrstaPutneIsprave.equals(that.vrstaPutneIsprave) : that.vrstaPutneIsprave != null) {
			return false;
		}
		// Reached only when all 24 fields matched.
		return true;
	}

	/**
	 * hashCode
	 *
	 * @return hash svih polja
	 */
	@Override
	public int hashCode() {
		// Builds the hash by folding every field in declaration order: result = 31 * result +
		// fieldHash, where a null field contributes 0. For example, id null gives 0,
		// korisnickoImeID 5 gives 31*0+5 = 5, and prezime null then gives 31*5+0 = 155. Int
		// overflow simply wraps around.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (korisnickoImeID != null ? korisnickoImeID.hashCode() : 0);
		result = 31 * result + (prezime != null ? prezime.hashCode() : 0);
		result = 31 * result + (ime != null ? ime.hashCode() : 0);
		// Date.hashCode derives from the millisecond value, matching the Date.equals comparison
		// used in equals.
		result = 31 * result + (datumRodjenja != null ? datumRodjenja.hashCode() : 0);
		result = 31 * result + (mjestoRodjenja != null ? mjestoRodjenja.hashCode() : 0);
		result = 31 * result + (drzavljanstvo != null ? drzavljanstvo.hashCode() : 0);
		result = 31 * result + (drzavaRodjenja != null ? drzavaRodjenja.hashCode() : 0);
		result = 31 * result + (vrstaPutneIsprave != null ? vrstaPutneIsprave.hashCode() : 0);
		result = 31 * result + (brojPutneIsprave != null ? brojPutneIsprave.hashCode() : 0);
		result = 31 * result + (granicniPrijelaz != null ? granicniPrijelaz.hashCode() : 0);
		result = 31 * result + (datumUlaska != null ? datumUlaska.hashCode() : 0);
		result = 31 * result + (datumPrijave != null ? datumPrijave.hashCode() : 0);
		result = 31 * result + (adresa != null ? adresa.hashCode() : 0);
		result = 31 * result + (redniBrojPrijave != null ? redniBrojPrijave.hashCode() : 0);
		result = 31 * result + (vrstaGosta != null ? vrstaGosta.hashCode() : 0);
		result = 31 * result + (statusGosta != null ? statusGosta.hashCode() : 0);
		result = 31 * result + (datumOdjave != null ? datumOdjave.hashCode() : 0);
		result = 31 * result + (spol != null ? spol.hashCode() : 0);
		result = 31 * result + (datumUpisa != null ? datumUpisa.hashCode() : 0);
		result = 31 * result + (statusSloga != null ? statusSloga.hashCode() : 0);
		result = 31 * result + (opisGreske != null ? opisGreske.hashCode() : 0);
		result = 31 * result + (nacinUpisa != null ? nacinUpisa.hashCode() : 0);
		// The fields used here are the same ones equals compares, which keeps equal objects
		// hashing alike.
		result = 31 * result + (imeDatoteke != null ? imeDatoteke.hashCode() : 0);
		return result;
	}

	/**
	 * toString
	 *
	 * @return String entiteta
	 */
	@Override
	public String toString() {
		// The label printed is PrijaveStranaca, not the class name. String fields are wrapped in
		// single quotes, so a null appears as 'null'. Dates use Date.toString in the default time
		// zone.
		return "PrijaveStranaca{"
				+ "id=" + id
				+ ", korisnickoImeID=" + korisnickoImeID
				+ ", prezime='" + prezime + '\''
				+ ", ime='" + ime + '\''
				+ ", datumRodjenja=" + datumRodjenja
				+ ", mjestoRodjenja='" + mjestoRodjenja + '\''
				+ ", drzavljanstvo='" + drzavljanstvo + '\''
				+ ", drzavaRodjenja='" + drzavaRodjenja + '\''
				+ ", vrstaPutneIsprave='" + vrstaPutneIsprave + '\''
				+ ", brojPutneIsprave='" + brojPutneIsprave + '\''
				+ ", granicniPrijelaz='" + granicniPrijelaz + '\''
				+ ", datumUlaska=" + datumUlaska
				+ ", datumPrijave=" + datumPrijave
				+ ", adresa='" + adresa + '\''
				+ ", redniBrojPrijave=" + redniBrojPrijave
				+ ", vrstaGosta='" + vrstaGosta + '\''
				+ ", statusGosta='" + statusGosta + '\''
				+ ", datumOdjave=" + datumOdjave
				+ ", spol='" + spol + '\''
				+ ", datumUpisa=" + datumUpisa
				+ ", statusSloga='" + statusSloga + '\''
				+ ", opisGreske='" + opisGreske + '\''
				+ ", nacinUpisa='" + nacinUpisa + '\''
				+ ", imeDatoteke='" + imeDatoteke + '\''
				+ '}';
	}
}
