/*
 * Maps rows of the view V_OBJEKTI_SMJESTAJA to a read-only Hibernate entity that JAXB can also
 * marshal as an XML root element. It carries the same OBS_ columns as ObjektSmjestaja and adds six
 * name columns, each beside a code field: PUP_NAZIV_PU, PUP_NAZIV_PP, VOS_NAZIV_OBJEKTA,
 * GOPC_NAZIV, MJS_NAZIV and NAZIV_ULICE. Because of Immutable, Hibernate writes no changes made to
 * loaded instances back to the database, so the setters only change the Java object. No equals,
 * hashCode or toString is declared, so instances compare by object identity.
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

import org.hibernate.annotations.Immutable;

/**
 * Immutable also lets Hibernate skip dirty checking for loaded instances of this class.
 */
@XmlRootElement
@Entity
@Table(name = "V_OBJEKTI_SMJESTAJA")
@Immutable
public class ObjektSmjestajaView implements Serializable {

    /**
     * No generator is declared, so the key is whatever the view row holds. Hibernate keeps one
     * instance per key within a session, so two view rows with the same OBS_KORISNICKO_IME_ID
     * would load as one object.
     */
    @Id
    @Column(name = "OBS_KORISNICKO_IME_ID")
    private Long korisnickoImeID;

    @Column(name = "OBS_KORISNICKO_IME")
    private String korisnickoIme;

    @Column(name = "OBS_NADLEZNA_PU")
    private String nadleznaPU;

    /**
     * Name read from the view beside the code in nadleznaPU; ObjektSmjestaja has no such field.
     */
    @Column(name = "PUP_NAZIV_PU")
    private String nadleznaPUNaziv;

    @Column(name = "OBS_NADLEZNA_PP")
    private String nadleznaPP;

    /**
     * Name read from the view beside the code in nadleznaPP.
     */
    @Column(name = "PUP_NAZIV_PP")
    private String nadleznaPPNaziv;

    @Column(name = "OBS_VRSTA_OBJEKTA")
    private String vrstaObjekta;

    /**
     * Name for the code in vrstaObjekta. It is separate from nazivObjekta, which maps
     * OBS_NAZIV_OBJEKTA.
     */
    @Column(name = "VOS_NAZIV_OBJEKTA")
    private String vrstaObjektaNaziv;

    @Column(name = "OBS_NAZIV_OBJEKTA")
    private String nazivObjekta;

    /**
     * Code from OBS_OPCINA_SIF; its name is held in opcinaNaziv.
     */
    @Column(name = "OBS_OPCINA_SIF")
    private String opcina;

    @Column(name = "GOPC_NAZIV")
    private String opcinaNaziv;

    @Column(name = "OBS_MJESTO_SIF")
    private String mjesto;

    /**
     * Name for the code in mjesto.
     */
    @Column(name = "MJS_NAZIV")
    private String mjestoNaziv;

    @Column(name = "OBS_ULICA_ID")
    private String ulica;

    /**
     * Name for the value in ulica, which the view reads from OBS_ULICA_ID.
     */
    @Column(name = "NAZIV_ULICE")
    private String ulicaNaziv;

    @Column(name = "OBS_KUCNI_BROJ")
    private String kucniBroj;

    @Column(name = "OBS_OIB_VLASNIKA")
    private String oibVlasnika;

    @Column(name = "OBS_OIB_JS")
    private String oibJS;

    @Column(name = "OBS_INDIKATOR_VLASNISTVA")
    private String indikatorVlasnistva;

    @Column(name = "OBS_NAZIV_VLASNIKA")
    private String nazivVlasnika;

    @Column(name = "OBS_ADRESA")
    private String adresa;

    @Column(name = "OBS_EMAIL")
    private String email;

    @Column(name = "OBS_TELEFON")
    private String telefon;

    @Column(name = "OBS_STATUS_OBJEKTA")
    private String statusObjekta;

    /**
     * As in ObjektSmjestaja, this date is marshalled to XML through DateAdapter.
     */
    @Column(name = "OBS_DATUM_UNOSA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUnosa;

    @Column(name = "OBS_DATUM_PROMJENE")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumPromjene;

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

    public String getVrstaObjekta() {
        return vrstaObjekta;
    }

    public void setVrstaObjekta(String vrstaObjekta) {
        this.vrstaObjekta = vrstaObjekta;
    }

    public String getNazivObjekta() {
        return nazivObjekta;
    }

    public void setNazivObjekta(String nazivObjekta) {
        this.nazivObjekta = nazivObjekta;
    }

    public String getOpcina() {
        return opcina;
    }

    public void setOpcina(String opcina) {
        this.opcina = opcina;
    }

    public String getMjesto() {
        return mjesto;
    }

    public void setMjesto(String mjesto) {
        this.mjesto = mjesto;
    }

    public String getUlica() {
        return ulica;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public String getKucniBroj() {
        return kucniBroj;
    }

    public void setKucniBroj(String kucniBroj) {
        this.kucniBroj = kucniBroj;
    }

    public String getOibVlasnika() {
        return oibVlasnika;
    }

    public void setOibVlasnika(String oibVlasnika) {
        this.oibVlasnika = oibVlasnika;
    }

    public String getOibJS() {
        return oibJS;
    }

    public void setOibJS(String oibJS) {
        this.oibJS = oibJS;
    }

    public String getIndikatorVlasnistva() {
        return indikatorVlasnistva;
    }

    public void setIndikatorVlasnistva(String indikatorVlasnistva) {
        this.indikatorVlasnistva = indikatorVlasnistva;
    }

    public String getNazivVlasnika() {
        return nazivVlasnika;
    }

    public void setNazivVlasnika(String nazivVlasnika) {
        this.nazivVlasnika = nazivVlasnika;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getStatusObjekta() {
        return statusObjekta;
    }

    public void setStatusObjekta(String statusObjekta) {
        this.statusObjekta = statusObjekta;
    }

    /**
     * Returns the name the view holds for the code returned by getNadleznaPU.
     */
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

    public String getVrstaObjektaNaziv() {
        return vrstaObjektaNaziv;
    }

    public void setVrstaObjektaNaziv(String vrstaObjektaNaziv) {
        this.vrstaObjektaNaziv = vrstaObjektaNaziv;
    }

    public String getOpcinaNaziv() {
        return opcinaNaziv;
    }

    public void setOpcinaNaziv(String opcinaNaziv) {
        this.opcinaNaziv = opcinaNaziv;
    }

    public String getMjestoNaziv() {
        return mjestoNaziv;
    }

    public void setMjestoNaziv(String mjestoNaziv) {
        this.mjestoNaziv = mjestoNaziv;
    }

    public String getUlicaNaziv() {
        return ulicaNaziv;
    }

    public void setUlicaNaziv(String ulicaNaziv) {
        this.ulicaNaziv = ulicaNaziv;
    }

    /**
     * Returns the stored Date itself rather than a copy. Mutating it changes this instance but,
     * under Immutable, not the database.
     */
    public Date getDatumUnosa() {
        return datumUnosa;
    }

    public void setDatumUnosa(Date datumUnosa) {
        this.datumUnosa = datumUnosa;
    }

    public Date getDatumPromjene() {
        return datumPromjene;
    }

    /**
     * Stores the given reference as is.
     */
    public void setDatumPromjene(Date datumPromjene) {
        this.datumPromjene = datumPromjene;
    }

}
