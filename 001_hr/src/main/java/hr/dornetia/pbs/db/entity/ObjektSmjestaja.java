/*
 * Maps one row of table OBJEKTI_SMJESTAJA to a Hibernate entity that JAXB can also marshal as an
 * XML root element. The key comes from sequence OBS_SEQ_ID through the generator named seq_gen.
 * The other columns are plain strings, several of them codes such as the OBS_OPCINA_SIF and
 * OBS_MJESTO_SIF values, plus two dates that go through DateAdapter in XML. With DynamicInsert and
 * DynamicUpdate, Hibernate builds each INSERT from the non-null columns only and each UPDATE from
 * the changed columns only. equals and hashCode both use the key and all 17 string fields and both
 * leave out the two dates, so the pair stays consistent.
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
 * With DynamicInsert, a field left null is omitted from the INSERT statement. A default defined on
 * that column in the database, if any, then fills it instead of an explicit NULL.
 */
@XmlRootElement
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "OBJEKTI_SMJESTAJA")
public class ObjektSmjestaja implements Serializable {

    /**
     * Persisting a new instance takes the key from sequence OBS_SEQ_ID through the generator named
     * seq_gen. The column is declared unique and non-null.
     */
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "seq_gen")
    @SequenceGenerator(name = "seq_gen", sequenceName = "OBS_SEQ_ID")
    @Id
    @Column(name = "OBS_KORISNICKO_IME_ID", unique = true, nullable = false)
    private Long korisnickoImeID;

    @Column(name = "OBS_KORISNICKO_IME")
    private String korisnickoIme;

    @Column(name = "OBS_NADLEZNA_PU")
    private String nadleznaPU;

    @Column(name = "OBS_NADLEZNA_PP")
    private String nadleznaPP;

    @Column(name = "OBS_VRSTA_OBJEKTA")
    private String vrstaObjekta;

    @Column(name = "OBS_NAZIV_OBJEKTA")
    private String nazivObjekta;

    /**
     * Holds the code stored in OBS_OPCINA_SIF, not a name; ObjektSmjestajaView reads the matching
     * name from GOPC_NAZIV.
     */
    @Column(name = "OBS_OPCINA_SIF")
    private String opcina;

    /**
     * Holds the code from OBS_MJESTO_SIF; ObjektSmjestajaView pairs the same code with the name in
     * MJS_NAZIV.
     */
    @Column(name = "OBS_MJESTO_SIF")
    private String mjesto;

    /**
     * Kept as a String although the column is OBS_ULICA_ID; ObjektSmjestajaView pairs it with
     * NAZIV_ULICE.
     */
    @Column(name = "OBS_ULICA_ID")
    private String ulica;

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
     * Passes through DateAdapter when marshalled to XML. Like datumPromjene, it is left out of
     * equals, hashCode and toString.
     */
    @Column(name = "OBS_DATUM_UNOSA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUnosa;

    @Column(name = "OBS_DATUM_PROMJENE")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumPromjene;

    /**
     * JPA and JAXB both need this no-argument constructor to create instances when loading rows or
     * unmarshalling XML.
     */
    public ObjektSmjestaja() {
        // default constructor
    }
    
    /**
     * Sets only the key; every other field, the dates included, stays null.
     */
    public ObjektSmjestaja(Long korisnickoImeID) {
        this.korisnickoImeID = korisnickoImeID;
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
     * Two instances are equal when the key and all 17 string fields match. datumUnosa and
     * datumPromjene are not compared, so two objects that differ only in those dates compare
     * equal. The instanceof test also accepts subclasses of ObjektSmjestaja.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ObjektSmjestaja)) return false;

        ObjektSmjestaja that = (ObjektSmjestaja) o;

        // Each check is null-safe. A field that is null on both sides matches, a field null on one
        // side only returns false, and the first mismatch ends the method.
        if (adresa != null ? !adresa.equals(that.adresa) : that.adresa != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (indikatorVlasnistva != null ? !indikatorVlasnistva.equals(that.indikatorVlasnistva) : that.indikatorVlasnistva != null)
            return false;
        if (korisnickoIme != null ? !korisnickoIme.equals(that.korisnickoIme) : that.korisnickoIme != null)
            return false;
        if (korisnickoImeID != null ? !korisnickoImeID.equals(that.korisnickoImeID) : that.korisnickoImeID != null)
            return false;
        if (kucniBroj != null ? !kucniBroj.equals(that.kucniBroj) : that.kucniBroj != null) return false;
        if (mjesto != null ? !mjesto.equals(that.mjesto) : that.mjesto != null) return false;
        if (nadleznaPP != null ? !nadleznaPP.equals(that.nadleznaPP) : that.nadleznaPP != null) return false;
        if (nadleznaPU != null ? !nadleznaPU.equals(that.nadleznaPU) : that.nadleznaPU != null) return false;
        if (nazivObjekta != null ? !nazivObjekta.equals(that.nazivObjekta) : that.nazivObjekta != null) return false;
        if (nazivVlasnika != null ? !nazivVlasnika.equals(that.nazivVlasnika) : that.nazivVlasnika != null)
            return false;
        if (oibJS != null ? !oibJS.equals(that.oibJS) : that.oibJS != null) return false;
        if (oibVlasnika != null ? !oibVlasnika.equals(that.oibVlasnika) : that.oibVlasnika != null) return false;
        if (opcina != null ? !opcina.equals(that.opcina) : that.opcina != null) return false;
        if (statusObjekta != null ? !statusObjekta.equals(that.statusObjekta) : that.statusObjekta != null)
            return false;
        if (telefon != null ? !telefon.equals(that.telefon) : that.telefon != null) return false;
        if (ulica != null ? !ulica.equals(that.ulica) : that.ulica != null) return false;
        if (vrstaObjekta != null ? !vrstaObjekta.equals(that.vrstaObjekta) : that.vrstaObjekta != null) return false;

        return true;
    }

    /**
     * Folds the key and the 17 string fields in declaration order as result = 31 * result + field
     * hash, using 0 for a null field; int overflow wraps silently. Example: with key 1L and every
     * other field null, Long.hashCode gives 1, and the result is 31 to the 17th power wrapped to
     * an int. Using exactly the fields equals compares keeps equal objects on equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = korisnickoImeID != null ? korisnickoImeID.hashCode() : 0;
        result = 31 * result + (korisnickoIme != null ? korisnickoIme.hashCode() : 0);
        result = 31 * result + (nadleznaPU != null ? nadleznaPU.hashCode() : 0);
        result = 31 * result + (nadleznaPP != null ? nadleznaPP.hashCode() : 0);
        result = 31 * result + (vrstaObjekta != null ? vrstaObjekta.hashCode() : 0);
        result = 31 * result + (nazivObjekta != null ? nazivObjekta.hashCode() : 0);
        result = 31 * result + (opcina != null ? opcina.hashCode() : 0);
        result = 31 * result + (mjesto != null ? mjesto.hashCode() : 0);
        result = 31 * result + (ulica != null ? ulica.hashCode() : 0);
        result = 31 * result + (kucniBroj != null ? kucniBroj.hashCode() : 0);
        result = 31 * result + (oibVlasnika != null ? oibVlasnika.hashCode() : 0);
        result = 31 * result + (oibJS != null ? oibJS.hashCode() : 0);
        result = 31 * result + (indikatorVlasnistva != null ? indikatorVlasnistva.hashCode() : 0);
        result = 31 * result + (nazivVlasnika != null ? nazivVlasnika.hashCode() : 0);
        result = 31 * result + (adresa != null ? adresa.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (telefon != null ? telefon.hashCode() : 0);
        result = 31 * result + (statusObjekta != null ? statusObjekta.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the key and the 17 string fields but not the dates. String concatenation prints a
        // null field as the word null, inside single quotes for the fields that carry quotes.
        return "ObjektSmjestaja{" +
                "korisnickoImeID=" + korisnickoImeID +
                ", korisnickoIme='" + korisnickoIme + '\'' +
                ", nadleznaPU=" + nadleznaPU +
                ", nadleznaPP=" + nadleznaPP +
                ", vrstaObjekta=" + vrstaObjekta +
                ", nazivObjekta='" + nazivObjekta + '\'' +
                ", opcina=" + opcina +
                ", mjesto=" + mjesto +
                ", ulica=" + ulica +
                ", kucniBroj='" + kucniBroj + '\'' +
                ", oibVlasnika='" + oibVlasnika + '\'' +
                ", oibJS='" + oibJS + '\'' +
                ", indikatorVlasnistva='" + indikatorVlasnistva + '\'' +
                ", nazivVlasnika='" + nazivVlasnika + '\'' +
                ", adresa='" + adresa + '\'' +
                ", email='" + email + '\'' +
                ", telefon='" + telefon + '\'' +
                ", statusObjekta='" + statusObjekta + '\'' +
                '}';
    }

    
    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this entity's value.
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
     * Stores the given Date reference as is, so the caller keeps a handle to the same object.
     */
    public void setDatumPromjene(Date datumPromjene) {
        this.datumPromjene = datumPromjene;
    }

}
