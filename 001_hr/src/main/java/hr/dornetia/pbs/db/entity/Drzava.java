/*
 * JPA and JAXB mapping of a country row from V_DRZAVE, keyed by ISO code, with the MUP code and
 * the Croatian name as plain columns. Equality and hashing use all three fields, not just the key.
 */
package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sadržaj: Entitet koji odgovara 'V_DRZAVE' tablici
 */
@XmlRootElement
@Entity
@Table(name = "V_DRZAVE")
public class Drzava implements Serializable {

  //  šifra ISO
    @Id
    @Column(name = "DRZ_SIFRA_ISO", unique = true, nullable = false)
    private String sifraIso;

    //  šifra MUP-a
    @Column(name = "DRZ_SIFRA_MUP")
    private String sifraMup;

    //  naziv
    @Column(name = "DRZ_NAZIV_HR")
    private String naziv;

    public Drzava() {}

    /**
     * Sets only the MUP code and leaves the ISO key and the name null. Such an instance equals
     * only another Drzava that has the same MUP code and null in both other fields.
     */
    public Drzava(String sifraMup) {
        this.sifraMup = sifraMup;
    }

    //  dohvaćanje šifre MUP-a
    public String getSifraMup() {
        return sifraMup;
    }

    //  postavljanje šifre MUP-a
    public void setSifraMup(String sifra) {
        this.sifraMup = sifra;
    }

    //  dohvaćanje šifre ISO
    public String getSifraIso() {
        return sifraIso;
    }

    //  postavljanje šifre ISO
    public void setSifraIso(String sifraIso) {
        this.sifraIso = sifraIso;
    }

    //  dohvaćanje naziva države
    public String getNaziv() {
        return naziv;
    }

    //  postavljanje naziva države
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Drzava)) return false;

        Drzava drzave = (Drzava) o;

        // Each field is compared null-safely: two nulls count as equal, while a null paired with a
        // value makes the objects unequal.
        if (naziv != null ? !naziv.equals(drzave.naziv) : drzave.naziv != null) return false;
        if (sifraIso != null ? !sifraIso.equals(drzave.sifraIso) : drzave.sifraIso != null) return false;
        if (sifraMup != null ? !sifraMup.equals(drzave.sifraMup) : drzave.sifraMup != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order MUP, ISO, name with the factor 31, which keeps it
        // consistent with equals. All fields null gives 0. Because every mutable field feeds the
        // hash, an instance must not be changed while it is held in a hash-based collection.
        int result = sifraMup != null ? sifraMup.hashCode() : 0;
        result = 31 * result + (sifraIso != null ? sifraIso.hashCode() : 0);
        result = 31 * result + (naziv != null ? naziv.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Drzave{" +
                "sifraMup='" + sifraMup + '\'' +
                ", sifraIso='" + sifraIso + '\'' +
                ", naziv='" + naziv + '\'' +
                '}';
    }
}
