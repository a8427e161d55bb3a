/*
 * Maps each row of the database view V_PRIJAVE_STRANACA to a read-only Hibernate entity that can
 * also be written as an XML root element. The mapping annotations sit on the fields, so Hibernate
 * fills the fields directly when loading. The getters and setters serve application code and
 * serialization. Most values come in pairs: a code column with a PRS_ or OBS_ prefix, and beside
 * it the display name from a lookup-prefixed column. Because the class is marked Immutable,
 * Hibernate ignores setter changes on a loaded instance and never writes them back to the view.
 */
package hr.dornetia.pbs.db.entity;

import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Instances can be passed as serialized Java objects. Since equals and hashCode are not
 * overridden, two loads of the same row are equal only if they are the same reference.
 */
@XmlRootElement
@Entity
@Table(name="V_PRIJAVE_STRANACA")
@org.hibernate.annotations.Immutable
public class PrijavaView implements Serializable {

	// - - - - - - - - - - - - - - - - - - [ ATRIBUTI ] - - - - - - - - - - - - - - - - - - - - - -		
	@Id
    @Column(name="PRS_ID")
	private Long id;
	/**
	 * The numeric id from PRS_KORISNICKO_IME_ID is paired with the login name and the object name,
	 * which the view takes from its OBS_ columns.
	 */
	@Column(name="PRS_KORISNICKO_IME_ID")
	private Long korisnickoImeID;
	@Column(name="OBS_KORISNICKO_IME")
	private String korisnickoIme;
	@Column(name="OBS_NAZIV_OBJEKTA")
	private String nazivObjekta;
	@Column(name="PRS_PREZIME")
	private String prezime;
	@Column(name="PRS_IME")
	private String ime;
	/**
	 * This date and the other Date fields pass through DateAdapter when bound to XML, in place of
	 * the binding's default date handling.
	 */
	@Column(name="PRS_DATUM_RODENJA")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumRodjenja;
	@Column(name="PRS_MJESTO_RODENJA")
	private String mjestoRodjenja;
	/**
	 * Citizenship and country of birth are held as ISO number codes. The view gives their names in
	 * two separately named columns, DRZ_NAZIV_HR1 for citizenship and DRZ_NAZIV_HR2 for country of
	 * birth, so one entity can carry both.
	 */
	@Column(name="PRS_DRZAVLJANSTVO_ISO_BR")
	private String drzavljanstvo;
	@Column(name="DRZ_NAZIV_HR1")
	private String drzavljanstvoNaziv;
	@Column(name="PRS_DRZAVA_RODENJA_ISO_BR")
	private String drzavaRodjenja;
	@Column(name="DRZ_NAZIV_HR2")
	private String drzavaRodjenjaNaziv;
	@Column(name="PRS_VRSTA_PUTNE_ISPRAVE_SIF")
	private String vrstaPutneIsprave;
	@Column(name="VPI_NAZIV")
	private String vrstaPutneIspraveNaziv;
	@Column(name="PRS_BROJ_PUTNE_ISPRAVE")
	private String brojPutneIsprave;
	/**
	 * Unlike the String codes around it, the border crossing is kept as a numeric Long id, and its
	 * name arrives separately in granicniPrijelazNaziv.
	 */
	@Column(name="PRS_MJESTO_ULASKA_U_RH_ID")
	private Long granicniPrijelaz;
	@Column(name="GRP_NAZIV")
	private String granicniPrijelazNaziv;
	@Column(name="PRS_DATUM_ULASKA_U_RH")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumUlaska;
	@Column(name="PRS_DATUM_PRIJAVE")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumPrijave;
	@Column(name="PRS_ADRESA")
	private String adresa;
	@Column(name="PRS_REDNI_BROJ_PRIJAVE")
	private Long redniBrojPrijave;
	@Column(name="PRS_VRSTA_GOSTA")
	private String vrstaGosta;
	@Column(name="VRG_NAZIV")
	private String vrstaGostaNaziv;
	@Column(name="PRS_STATUS_GOSTA")
	private String statusGosta;
	@Column(name="STG_NAZIV")
	private String statusGostaNaziv;
	@Column(name="PRS_DATUM_ODJAVE")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumOdjave;
	@Column(name="PRS_SPOL")
	private String spol;
	@Column(name="PRS_DATUM_UPISA")
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date datumUpisa;
	@Column(name="PRS_STATUS_SLOGA")
	private String statusSloga;
	/**
	 * The stored error column of the row is kept next to nazivGreske, which carries the matching
	 * OPG_NAZIV text from the view.
	 */
	@Column(name="PRS_OPIS_GRESKE")
	private String opisGreske;
	@Column(name="OPG_NAZIV")
	private String nazivGreske;
	@Column(name="PRS_NACIN_UPISA")
	private String nacinUpisa;
	@Column(name="PRS_IME_DATOTEKE")
	private String imeDatoteke;	
	
	/**
	 * The PU and PP codes come from OBS_ columns, like the login name and object name. Their names
	 * come from the PUP_NAZIV_PU and PUP_NAZIV_PP columns.
	 */
	@Column(name="OBS_NADLEZNA_PU")
	private String nadleznaPU;
	@Column(name="PUP_NAZIV_PU")
	private String nadleznaPUNaziv;
	
	@Column(name="OBS_NADLEZNA_PP")
	private String nadleznaPP;
	@Column(name="PUP_NAZIV_PP")
	private String nadleznaPPNaziv;
	

	// - - - - - - - - - - - - - - - - - - [ GETTERI/SETTERI ] - - - - - - - - - - - - - - - - - - - - - -		
			
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getKorisnickoImeID() {
		return korisnickoImeID;
	}

	public void setKorisnickoImeID(Long korisnickoImeID) {
		this.korisnickoImeID = korisnickoImeID;
	}

	public String getKorisnickoIme() {
		return korisnickoIme;
	}

	public void setKorisnickoIme(String korisnickoIme) {
		this.korisnickoIme = korisnickoIme;
	}

	public String getPrezime() {
		return prezime;
	}

	/**
	 * Stores the surname upper-cased with the JVM default locale, so "novak" becomes "NOVAK". A
	 * null argument throws NullPointerException. Rows loaded by Hibernate bypass this setter
	 * because of field access, so they keep whatever case the view returns.
	 */
	public void setPrezime(String prezime) {
		this.prezime = prezime.toUpperCase();
	}

	public String getIme() {
		return ime;
	}

	/**
	 * Follows the same rule as setPrezime: "ana" is stored as "ANA", the default locale applies,
	 * and null throws NullPointerException.
	 */
	public void setIme(String ime) {
		this.ime = ime.toUpperCase();
	}

	public Date getDatumRodjenja() {
		return datumRodjenja;
	}

	public void setDatumRodjenja(Date datumRodjenja) {
		this.datumRodjenja = datumRodjenja;
	}

	public String getMjestoRodjenja() {
		return mjestoRodjenja;
	}

	public void setMjestoRodjenja(String mjestoRodjenja) {
		this.mjestoRodjenja = mjestoRodjenja;
	}

	public String getDrzavljanstvo() {
		return drzavljanstvo;
	}

	public void setDrzavljanstvo(String drzavljanstvo) {
		this.drzavljanstvo = drzavljanstvo;
	}

	public String getDrzavaRodjenja() {
		return drzavaRodjenja;
	}

	public void setDrzavaRodjenja(String drzavaRodjenja) {
		this.drzavaRodjenja = drzavaRodjenja;
	}

	public String getVrstaPutneIsprave() {
		return vrstaPutneIsprave;
	}

	public void setVrstaPutneIsprave(String vrstaPutneIsprave) {
		this.vrstaPutneIsprave = vrstaPutneIsprave;
	}

	public String getBrojPutneIsprave() {
		return brojPutneIsprave;
	}

	public void setBrojPutneIsprave(String brojPutneIsprave) {
		this.brojPutneIsprave = brojPutneIsprave;
	}

	public Long getGranicniPrijelaz() {
		return granicniPrijelaz;
	}

	public void setGranicniPrijelaz(Long granicniPrijelaz) {
		this.granicniPrijelaz = granicniPrijelaz;
	}

	public Date getDatumUlaska() {
		return datumUlaska;
	}

	public void setDatumUlaska(Date datumUlaska) {
		this.datumUlaska = datumUlaska;
	}

	public Date getDatumPrijave() {
		return datumPrijave;
	}

	public void setDatumPrijave(Date datumPrijave) {
		this.datumPrijave = datumPrijave;
	}

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public Long getRedniBrojPrijave() {
		return redniBrojPrijave;
	}

	public void setRedniBrojPrijave(Long redniBrojPrijave) {
		this.redniBrojPrijave = redniBrojPrijave;
	}

	public String getVrstaGosta() {
		return vrstaGosta;
	}

	public void setVrstaGosta(String vrstaGosta) {
		this.vrstaGosta = vrstaGosta;
	}

	public String getStatusGosta() {
		return statusGosta;
	}

	public void setStatusGosta(String statusGosta) {
		this.statusGosta = statusGosta;
	}

	public Date getDatumOdjave() {
		return datumOdjave;
	}

	public void setDatumOdjave(Date datumOdjave) {
		this.datumOdjave = datumOdjave;
	}

	public String getSpol() {
		return spol;
	}

	/**
	 * Upper-cases the value, so "x" is stored as "X". Null throws NullPointerException, and loaded
	 * rows keep the case of the view.
	 */
	public void setSpol(String spol) {
		this.spol = spol.toUpperCase();
	}

	public Date getDatumUpisa() {
		return datumUpisa;
	}

	public void setDatumUpisa(Date datumUpisa) {
		this.datumUpisa = datumUpisa;
	}

	public String getStatusSloga() {
		return statusSloga;
	}

	public void setStatusSloga(String statusSloga) {
		this.statusSloga = statusSloga;
	}

	public String getOpisGreske() {
		return opisGreske;
	}

	public void setOpisGreske(String opisGreske) {
		this.opisGreske = opisGreske;
	}

	public String getNacinUpisa() {
		return nacinUpisa;
	}

	public void setNacinUpisa(String nacinUpisa) {
		this.nacinUpisa = nacinUpisa;
	}

	public String getImeDatoteke() {
		return imeDatoteke;
	}

	public void setImeDatoteke(String imeDatoteke) {
		this.imeDatoteke = imeDatoteke;
	}	
	
	public String getVrstaPutneIspraveNaziv() {
		return vrstaPutneIspraveNaziv;
	}

	public void setVrstaPutneIspraveNaziv(String vrstaPutneIspraveNaziv) {
		this.vrstaPutneIspraveNaziv = vrstaPutneIspraveNaziv;
	}

	public String getDrzavaRodjenjaNaziv() {
		return drzavaRodjenjaNaziv;
	}

	public void setDrzavaRodjenjaNaziv(String drzavaRodjenjaNaziv) {
		this.drzavaRodjenjaNaziv = drzavaRodjenjaNaziv;
	}

	public String getDrzavljanstvoNaziv() {
		return drzavljanstvoNaziv;
	}

	public void setDrzavljanstvoNaziv(String drzavljanstvoNaziv) {
		this.drzavljanstvoNaziv = drzavljanstvoNaziv;
	}

	public String getGranicniPrijelazNaziv() {
		return granicniPrijelazNaziv;
	}

	public void setGranicniPrijelazNaziv(String granicniPrijelazNaziv) {
		this.granicniPrijelazNaziv = granicniPrijelazNaziv;
	}

	public String getVrstaGostaNaziv() {
		return vrstaGostaNaziv;
	}

	public void setVrstaGostaNaziv(String vrstaGostaNaziv) {
		this.vrstaGostaNaziv = vrstaGostaNaziv;
	}

	public String getStatusGostaNaziv() {
		return statusGostaNaziv;
	}

	public void setStatusGostaNaziv(String statusGostaNaziv) {
		this.statusGostaNaziv = statusGostaNaziv;
	}
	
	public String getNadleznaPU() {
		return nadleznaPU;
	}

	public void setNadleznaPU(String nadleznaPU) {
		this.nadleznaPU = nadleznaPU;
	}
	
	public String getNadleznaPP() {
		return nadleznaPP;
	}

	public void setNadleznaPP(String nadleznaPP) {
		this.nadleznaPP = nadleznaPP;
	}
	
	public String getNadleznaPUNaziv() {
		return nadleznaPUNaziv;
	}

	public void setNadleznaPUNaziv(String nadleznaPUNaziv) {
		this.nadleznaPUNaziv = nadleznaPUNaziv;
	}
	
	public String getNadleznaPPNaziv() {
		return nadleznaPPNaziv;
	}

	public void setNadleznaPPNaziv(String nadleznaPPNaziv) {
		this.nadleznaPPNaziv = nadleznaPPNaziv;
	}

	public String getNazivObjekta() {
		return nazivObjekta;
	}

	public void setNazivObjekta(String nazivObjekta) {
		this.nazivObjekta = nazivObjekta;
	}

	public String getNazivGreske() {
		return nazivGreske;
	}

	public void setNazivGreske(String nazivGreske) {
		this.nazivGreske = nazivGreske;
	}




	
}
