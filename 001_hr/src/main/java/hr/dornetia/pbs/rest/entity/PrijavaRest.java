/*
 * Carries one prijava as a JAXB root element made of string fields, a Long redniBrojPrijave and
 * four Date fields that DateAdapter converts when marshalled or unmarshalled. Getters return the
 * fields unchanged, and most setters store values as given. setPrezime, setIme and setSpol
 * upper-case their input, so the values read back from those getters are upper-case.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Zapis jedne prijave
 *
 */
@XmlRootElement
public class PrijavaRest implements Serializable {
	
	private String korisnickoIme;
	private String prezime;
	private String ime;
	/**
	 * Each Date field in this class carries the same DateAdapter, so all four dates go through one
	 * conversion.
	 */
	@XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumRodjenja;    
    private String mjestoRodjenja;
    private String drzavljanstvo;
    private String drzavaRodjenja;
    private String vrstaPutneIsprave;
    private String brojPutneIsprave;
    private String granicniPrijelaz;
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUlaska;
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumPrijave;
    private String adresa;
    /**
     * Because this is a Long, it can stay null when the incoming data leaves it out.
     */
    private Long redniBrojPrijave;
    private String vrstaGosta;
    private String statusGosta;
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumOdjave;
    private String spol;
    
	public String getPrezime() {
		return prezime;
	}
	public void setPrezime(String prezime) {
		// Upper-cases with the JVM default locale, so "ab" becomes "AB", but under a Turkish
		// locale "i" becomes a dotted capital I; a null argument throws NullPointerException.
		this.prezime = prezime.toUpperCase();
	}
	public String getIme() {
		return ime;
	}
	public void setIme(String ime) {
		// Same upper-casing as setPrezime, including the locale and null behaviour.
		this.ime = ime.toUpperCase();
	}
	
	public Date getDatumRodjenja() {
		return datumRodjenja;
	}
	public void setDatumRodjenja(Date datumRodjenja) {
		// Stores the Date reference itself, so later changes to the caller's object show here.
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
	public String getGranicniPrijelaz() {
		return granicniPrijelaz;
	}
	public void setGranicniPrijelaz(String granicniPrijelaz) {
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

	public void setSpol(String spol) {
		// Upper-cased in the same way as the name fields, so "m" becomes "M"; a null argument
		// throws NullPointerException.
		this.spol = spol.toUpperCase();
	}
	public String getKorisnickoIme() {
		return korisnickoIme;
	}
	/**
	 * Stored unchanged, unlike the upper-cased name fields.
	 */
	public void setKorisnickoIme(String korisnickoIme) {
		this.korisnickoIme = korisnickoIme;
	}

}
