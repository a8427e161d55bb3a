/*
 * Maps one row of the ZAHTJEVI_KORISNIKA table to a Hibernate entity that JAXB can also turn into
 * XML. The @Id sits on a field, so Hibernate reads and writes the private fields directly; the
 * getters and setters serve callers and JAXB. SQL is built per instance: an INSERT lists only
 * non-null columns and an UPDATE lists only changed ones. The key comes from a database sequence,
 * and the three Date fields pass through DateAdapter when converted to or from XML.
 */
package hr.dornetia.pbs.db.entity;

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
 * Razred koji predstavlja zapis u ZAHTJEVI_KORISNIKA tablici
 *
 */
@XmlRootElement
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "ZAHTJEVI_KORISNIKA")
public class ZahtjevKorisnika implements Serializable {

    /**
     * Hibernate fills this key from the ZAH_SEQ_ID sequence through the generator named seq_gen
     * when the entity is persisted, so it stays null on a new instance until then. The allocation
     * size is left at the JPA default of 50, so ids may come from a block rather than from one
     * sequence call per row. No other column here is declared non-null or unique.
     */
    @Column(name = "ZAK_ZAHTJEV_ID", unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator="seq_gen")
    @SequenceGenerator(name="seq_gen", sequenceName="ZAH_SEQ_ID")
    @Id    
    private Long id;
    
    @Column(name = "ZAK_E_GRADJANI_OIB")
    private String egradjaniOib;    
    
    /**
     * The V_ZAHTJEVI_KORISNIKA view exposes this column together with the user name, so code that
     * needs the name reads ZahtjevKorisnikaView.
     */
    @Column(name = "ZAK_KORISNICKO_IME_ID")
    private Long korisnickoImeID;
    
    /**
     * vrstaZahtjeva, statusZahtjeva and tipZahtjeva are bare Integer codes, and this class gives
     * them no meaning.
     */
    @Column(name = "ZAK_VRSTA_ZAHTJEVA")
    private Integer vrstaZahtjeva;    
    
    @Column(name = "ZAK_STATUS_ZAHTJEVA")
    private Integer statusZahtjeva;    
   
    @Column(name = "ZAK_TIP_ZAHTJEVA")
    private Integer tipZahtjeva; 

    /**
     * nadleznaPU, nadleznaPP, vrstaObjekta, opcina, mjesto and ulica hold only codes. Their names
     * appear as the matching ...Naziv fields of ZahtjevKorisnikaView.
     */
    @Column(name = "ZAK_NADLEZNA_PU")
    private String nadleznaPU;

    @Column(name = "ZAK_NADLEZNA_PP")
    private String nadleznaPP;

    @Column(name = "ZAK_VRSTA_OBJEKTA")
    private String vrstaObjekta;

    @Column(name = "ZAK_NAZIV_OBJEKTA")
    private String nazivObjekta;

    @Column(name = "ZAK_OPCINA_SIF")
    private String opcina;

    @Column(name = "ZAK_MJESTO_SIF")
    private String mjesto;

    @Column(name = "ZAK_ULICA_ID")
    private String ulica;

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

    @Column(name = "ZAK_DATUM_UNOSA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUnosa;

    @Column(name = "ZAK_ZAPRIMIO")
    private String zaprimio;

    @Column(name = "ZAK_DATUM_ZAPRIMANJA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumZaprimanja;

    @Column(name = "ZAK_OBRADIO")
    private String obradio;

    @Column(name = "ZAK_DATUM_OBRADE")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumObrade;

    @Column(name = "ZAK_NAPOMENA")
    private String napomena;

    /**
     * Hibernate needs this no-argument constructor to build instances from rows, and JAXB needs it
     * when unmarshalling.
     */
    public ZahtjevKorisnika () {}

    public Long getId() {
        return id;
    }

    /**
     * Hibernate rejects a changed identifier on an instance it already manages, so this setter
     * cannot move a request to another row.
     */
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

    public Date getDatumUnosa() {
        return datumUnosa;
    }

    public void setDatumUnosa(Date datumUnosa) {
        this.datumUnosa = datumUnosa;
    }

    public String getZaprimio() {
        return zaprimio;
    }

    public void setZaprimio(String zaprimio) {
        this.zaprimio = zaprimio;
    }

    public Date getDatumZaprimanja() {
        return datumZaprimanja;
    }

    public void setDatumZaprimanja(Date datumZaprimanja) {
        this.datumZaprimanja = datumZaprimanja;
    }

    public Date getDatumObrade() {
        return datumObrade;
    }

    /**
     * The Date is kept by reference, so mutating it later also changes this entity's value, which
     * a managed instance flushes as a change.
     */
    public void setDatumObrade(Date datumObrade) {
        this.datumObrade = datumObrade;
    }

    public String getObradio() {
        return obradio;
    }

    public void setObradio(String obradio) {
        this.obradio = obradio;
    }

    public String getNapomena() {
        return napomena;
    }

    public void setNapomena(String napomena) {
        this.napomena = napomena;
    }
}
