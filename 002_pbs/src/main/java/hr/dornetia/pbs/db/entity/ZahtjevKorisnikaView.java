/*
 * Maps rows of the V_ZAHTJEVI_KORISNIKA view to a read-only Hibernate entity that JAXB can also
 * turn into XML. Each row carries the request columns of ZahtjevKorisnika under the same
 * ZAK_ZAHTJEV_ID key. Next to those codes it adds the user name and the display names the view
 * joins in. Because of @Immutable, Hibernate does not write changes made through the setters back
 * to the database; they alter only the object in memory. Loading a row also loads its scanned
 * documents eagerly, as a set of SkeniraniDokumentView.
 */
package hr.dornetia.pbs.db.entity;

import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.annotations.Immutable;

/**
 * Razred koji predstavlja zapis u V_ZAHTJEVI_KORISNIKA pogledu
 *
 */
@XmlRootElement
@Entity
@Table(name = "V_ZAHTJEVI_KORISNIKA")
@Immutable
public class ZahtjevKorisnikaView implements Serializable {

    /**
     * There is no generator because the id is only read. It equals the key of the matching
     * ZahtjevKorisnika row, so a request saved through that entity can be looked up here by the
     * same id. The column must be unique within the view, because Hibernate resolves rows sharing
     * an id to one instance per session.
     */
    @Column(name = "ZAK_ZAHTJEV_ID")
    @Id
    private Long id;
    
    @Column(name = "ZAK_E_GRADJANI_OIB")
    private String egradjaniOib;    
    
    @Column(name = "ZAK_KORISNICKO_IME_ID")
    private Long korisnickoImeID;    

    /**
     * This is the account name behind korisnickoImeID. It has no counterpart in ZahtjevKorisnika.
     */
    @Column(name = "OBS_KORISNICKO_IME")
    private String korisnickoIme;
    
    @Column(name = "ZAK_VRSTA_ZAHTJEVA")
    private Integer vrstaZahtjeva;    
    
    @Column(name = "ZAK_STATUS_ZAHTJEVA")
    private Integer statusZahtjeva;    
   
    @Column(name = "ZAK_TIP_ZAHTJEVA")
    private Integer tipZahtjeva; 

    @Column(name = "ZAK_NADLEZNA_PU")
    private String nadleznaPU;

    /**
     * Each ...Naziv field pairs with the code field above it: nadleznaPU holds the code, and
     * nadleznaPUNaziv holds the name the view supplies for that code.
     */
    @Column(name = "PUP_NAZIV_PU")
    private String nadleznaPUNaziv;

    @Column(name = "ZAK_NADLEZNA_PP")
    private String nadleznaPP;

    @Column(name = "PUP_NAZIV_PP")
    private String nadleznaPPNaziv;

    @Column(name = "ZAK_VRSTA_OBJEKTA")
    private String vrstaObjekta;

    @Column(name = "VOS_NAZIV_OBJEKTA")
    private String vrstaObjektaNaziv;

    @Column(name = "ZAK_NAZIV_OBJEKTA")
    private String nazivObjekta;

    @Column(name = "ZAK_OPCINA_SIF")
    private String opcina;

    @Column(name = "GOPC_NAZIV")
    private String opcinaNaziv;

    @Column(name = "ZAK_MJESTO_SIF")
    private String mjesto;

    @Column(name = "MJS_NAZIV")
    private String mjestoNaziv;

    @Column(name = "ZAK_ULICA_ID")
    private String ulica;

    @Column(name = "NAZIV_ULICE")
    private String ulicaNaziv;

    @Column(name = "ZAK_KUCNI_BROJ")
    private String kucniBroj;

    @Column(name = "ZAK_OIB_VLASNIKA")
    private String oibVlasnika;

    @Column(name = "ZAK_OIB_JS")
    private String oibJS;

    @Column(name = "ZAK_INDIKATOR_VLASNISTVA")
    private String indikatorVlasnistva;

    @Column(name = "ZAK_NAZIV_VLASNIKA")
    private String nazivVlasnika;

    @Column(name = "ZAK_ADRESA")
    private String adresa;

    @Column(name = "ZAK_EMAIL")
    private String email;

    @Column(name = "ZAK_TELEFON")
    private String telefon;

    /**
     * Unlike in ZahtjevKorisnika, datumUnosa and datumZaprimanja are mapped as String and have no
     * DateAdapter, so their XML text is whatever form the view or driver yields. datumObrade, by
     * contrast, stays a Date that DateAdapter converts. Changing either String field to Date
     * changes the XML output of this class.
     */
    @Column(name = "ZAK_DATUM_UNOSA")
    private String datumUnosa;

    @Column(name = "ZAK_ZAPRIMIO")
    private String zaprimio;

    @Column(name = "ZAK_DATUM_ZAPRIMANJA")
    private String datumZaprimanja;

    @Column(name = "ZAK_OBRADIO")
    private String obradio;

    @Column(name = "ZAK_DATUM_OBRADE")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumObrade;

    @Column(name = "ZAK_NAPOMENA")
    private String napomena;

    /**
     * This is the inverse side of the relation: SkeniraniDokumentView owns it through its field
     * named zahtjev, so this set never writes links. EAGER adds document fetching to every load of
     * a request, including each row of a list query.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "zahtjev")
    private Set<SkeniraniDokumentView> dokumenti;

    /**
     * Hibernate uses this constructor to build instances from view rows, and JAXB uses it when
     * unmarshalling.
     */
    public ZahtjevKorisnikaView () {}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEgradjaniOib() {
        return egradjaniOib;
    }

    public void setEgradjaniOib(String egradjaniOib) {
        this.egradjaniOib = egradjaniOib;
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

    public Integer getVrstaZahtjeva() {
        return vrstaZahtjeva;
    }

    public void setVrstaZahtjeva(Integer vrstaZahtjeva) {
        this.vrstaZahtjeva = vrstaZahtjeva;
    }

    public Integer getStatusZahtjeva() {
        return statusZahtjeva;
    }

    public void setStatusZahtjeva(Integer statusZahtjeva) {
        this.statusZahtjeva = statusZahtjeva;
    }

    public Integer getTipZahtjeva() {
        return tipZahtjeva;
    }

    public void setTipZahtjeva(Integer tipZahtjeva) {
        this.tipZahtjeva = tipZahtjeva;
    }

    public String getNadleznaPU() {
        return nadleznaPU;
    }

    public void setNadleznaPU(String nadleznaPU) {
        this.nadleznaPU = nadleznaPU;
    }

    public String getNadleznaPUNaziv() {
        return nadleznaPUNaziv;
    }

    public void setNadleznaPUNaziv(String nadleznaPUNaziv) {
        this.nadleznaPUNaziv = nadleznaPUNaziv;
    }

    public String getNadleznaPP() {
        return nadleznaPP;
    }

    public void setNadleznaPP(String nadleznaPP) {
        this.nadleznaPP = nadleznaPP;
    }

    public String getNadleznaPPNaziv() {
        return nadleznaPPNaziv;
    }

    public void setNadleznaPPNaziv(String nadleznaPPNaziv) {
        this.nadleznaPPNaziv = nadleznaPPNaziv;
    }

    public String getVrstaObjekta() {
        return vrstaObjekta;
    }

    public void setVrstaObjekta(String vrstaObjekta) {
        this.vrstaObjekta = vrstaObjekta;
    }

    public String getVrstaObjektaNaziv() {
        return vrstaObjektaNaziv;
    }

    public void setVrstaObjektaNaziv(String vrstaObjektaNaziv) {
        this.vrstaObjektaNaziv = vrstaObjektaNaziv;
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

    public String getOpcinaNaziv() {
        return opcinaNaziv;
    }

    public void setOpcinaNaziv(String opcinaNaziv) {
        this.opcinaNaziv = opcinaNaziv;
    }

    public String getMjesto() {
        return mjesto;
    }

    public void setMjesto(String mjesto) {
        this.mjesto = mjesto;
    }

    public String getMjestoNaziv() {
        return mjestoNaziv;
    }

    public void setMjestoNaziv(String mjestoNaziv) {
        this.mjestoNaziv = mjestoNaziv;
    }

    public String getUlica() {
        return ulica;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public String getUlicaNaziv() {
        return ulicaNaziv;
    }

    public void setUlicaNaziv(String ulicaNaziv) {
        this.ulicaNaziv = ulicaNaziv;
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

    public String getDatumUnosa() {
        return datumUnosa;
    }

    /**
     * This setter accepts any text, and nothing here checks that the text is a date.
     */
    public void setDatumUnosa(String datumUnosa) {
        this.datumUnosa = datumUnosa;
    }

    public String getZaprimio() {
        return zaprimio;
    }

    public void setZaprimio(String zaprimio) {
        this.zaprimio = zaprimio;
    }

    public String getDatumZaprimanja() {
        return datumZaprimanja;
    }

    public void setDatumZaprimanja(String datumZaprimanja) {
        this.datumZaprimanja = datumZaprimanja;
    }

    public Date getDatumObrade() {
        return datumObrade;
    }

    public void setDatumObrade(Date datumObrade) {
        this.datumObrade = datumObrade;
    }

    public String getObradio() {
        return obradio;
    }

    public void setObradio(String obradio) {
        this.obradio = obradio;
    }

    /**
     * On a loaded instance this returns Hibernate's own set, already filled by the eager fetch. On
     * an instance created with new it stays null until setDokumenti is called. JAXB includes it in
     * the XML as a getter and setter pair.
     */
    public Set<SkeniraniDokumentView> getDokumenti() {
        return dokumenti;
    }

    /**
     * Replacing the set does not change which documents belong to the request in the database,
     * because this side is mappedBy and the entity is immutable.
     */
    public void setDokumenti(Set<SkeniraniDokumentView> dokumenti) {
        this.dokumenti = dokumenti;
    }

    public String getNapomena() {
        return napomena;
    }

    /**
     * Like every setter here, this leaves the view row untouched. ZahtjevKorisnika with the same
     * id is the writable mapping for the note.
     */
    public void setNapomena(String napomena) {
        this.napomena = napomena;
    }
}
