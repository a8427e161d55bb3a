/*
 * JPA and JAXB mapping of a row in LOZINKE: a password record tied to a user-name id, with change,
 * introduction and expiry dates and a status. The id comes from the database sequence LOZ_SEQ_ID
 * through the generator seq_gen, so it stays null until Hibernate persists the entity. The
 * constructor taking a LozinkaRest copies the password and the expiry date and stamps the current
 * time as both the introduction and the change date. It leaves the user-name id and the status for
 * the caller to set. Date fields go through DateAdapter when marshalled to XML.
 */
package hr.dornetia.pbs.db.entity;

import hr.dornetia.pbs.rest.entity.LozinkaRest;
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

/**
 * Sadržaj: Entitet koji odgovara 'LOZINKE' tablici
 */
@XmlRootElement
@Entity
@Table(name = "LOZINKE")
public class Lozinka implements Serializable {

    //  id lozinke
    @Id
    @Column(name = "LOZ_ID", unique = true, nullable = false)
    @GeneratedValue(strategy=GenerationType.AUTO, generator = "seq_gen")
    @SequenceGenerator(name = "seq_gen", sequenceName = "LOZ_SEQ_ID")
    private Long id;

    //  id korisničkog imena
    @Column(name = "LOZ_KORISNICKO_IME_ID")
    private Long korisnickoImeID;

    //  lozinka
    @Column(name = "LOZ_LOZINKA")
    private String lozinka;

    //  datum promjene lozinke
    @Column(name = "LOZ_DATUM_PROMJENE_LOZINKE")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumPromjene;

    //  datum uvođenja
    @Column(name = "LOZ_DATUM_UVODENJA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUvodjenja;

    //  status
    @Column(name = "LOZ_STATUS")
    private String status;

    //  datum ukidanja
    @Column(name = "LOZ_DATUM_UKIDANJA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumUkidanja;

    /**
     * No-argument constructor used by JPA and JAXB to create instances before they fill in the
     * fields.
     */
    public Lozinka() {
    }

    //  nova lozinka iz rest zapisa, vrijedi od danas
    public Lozinka(LozinkaRest rest) {
        // rest must be non-null, because its getters are called without a check.
        this.lozinka = rest.getLozinka();
        this.datumUkidanja = rest.getDatumUkidanja();
        this.datumUvodjenja = new Date();
        // Both date fields now refer to the same Date object, so mutating it through one getter
        // also changes the other field until a setter replaces one of them.
        this.datumPromjene = this.datumUvodjenja;
    }

    //  dohvaćanje id-a lozinke
    public Long getId() {
        return id;
    }

    //  postavljanje id-a lozinke
    public void setId(Long id) {
        this.id = id;
    }

    //  dohvaćanje id-a korisničkog imena
    public Long getKorisnickoImeID() {
        return korisnickoImeID;
    }

    //  postavljanje id-a korisničkog imena
    public void setKorisnickoImeID(Long korisnickoImeID) {
        this.korisnickoImeID = korisnickoImeID;
    }

    //  dohvaćanje lozinke
    public String getLozinka() {
        return lozinka;
    }

    //  postavljanje lozinke
    public void setLozinka(String lozinka) {
        this.lozinka = lozinka;
    }

    //  dohvaćanje datuma promjene lozinke
    public Date getDatumPromjene() {
        return datumPromjene;
    }

    //  postavljanje datuma promjene lozinke
    public void setDatumPromjene(Date datumPromjene) {
        this.datumPromjene = datumPromjene;
    }

    //  dohvaćanje datuma uvođenja lozinke
    public Date getDatumUvodjenja() {
        return datumUvodjenja;
    }

    //  postavljanje datuma uvođenja lozinke
    public void setDatumUvodjenja(Date datumUvodjenja) {
        this.datumUvodjenja = datumUvodjenja;
    }

    //  dohvaćanje statusa lozinke
    public String getStatus() {
        return status;
    }

    //  postavljanje statusa lozinke
    public void setStatus(String status) {
        this.status = status;
    }

    //  dohvaćanje datuma ukidanja lozinke
    public Date getDatumUkidanja() {
        return datumUkidanja;
    }

    //  postavljanje datuma ukidanja lozinke
    public void setDatumUkidanja(Date datumUkidanja) {
        this.datumUkidanja = datumUkidanja;
    }

    /**
     * Compares all seven fields, including the generated id. An unsaved instance has a null id, so
     * once persisting assigns an id, the instance no longer equals an otherwise identical unsaved
     * copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Lozinka)) return false;

        Lozinka lozinka1 = (Lozinka) o;

        // Date fields compare by their millisecond value, so two Dates that differ only in
        // milliseconds make the records unequal.
        if (datumPromjene != null ? !datumPromjene.equals(lozinka1.datumPromjene) : lozinka1.datumPromjene != null)
            return false;
        if (datumUkidanja != null ? !datumUkidanja.equals(lozinka1.datumUkidanja) : lozinka1.datumUkidanja != null)
            return false;
        if (datumUvodjenja != null ? !datumUvodjenja.equals(lozinka1.datumUvodjenja) : lozinka1.datumUvodjenja != null)
            return false;
        if (id != null ? !id.equals(lozinka1.id) : lozinka1.id != null) return false;
        if (korisnickoImeID != null ? !korisnickoImeID.equals(lozinka1.korisnickoImeID) : lozinka1.korisnickoImeID != null)
            return false;
        if (lozinka != null ? !lozinka.equals(lozinka1.lozinka) : lozinka1.lozinka != null) return false;
        if (status != null ? !status.equals(lozinka1.status) : lozinka1.status != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash includes id, so it changes when Hibernate assigns the id on persist. An
        // instance added to a HashSet before saving may not be found there after saving. Changing
        // any other field through its setter has the same effect.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (korisnickoImeID != null ? korisnickoImeID.hashCode() : 0);
        result = 31 * result + (lozinka != null ? lozinka.hashCode() : 0);
        result = 31 * result + (datumPromjene != null ? datumPromjene.hashCode() : 0);
        result = 31 * result + (datumUvodjenja != null ? datumUvodjenja.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (datumUkidanja != null ? datumUkidanja.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Lozinka{" +
                "id=" + id +
                ", korisnickoImeID=" + korisnickoImeID +
                ", lozinka='" + lozinka + '\'' +
                ", datumPromjene=" + datumPromjene +
                ", datumUvodjenja=" + datumUvodjenja +
                ", status='" + status + '\'' +
                ", datumUkidanja=" + datumUkidanja +
                '}';
    }
}
