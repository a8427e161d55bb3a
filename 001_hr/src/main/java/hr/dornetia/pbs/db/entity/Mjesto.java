/*
 * JPA and JAXB mapping of a place from V_MJESTA, keyed by the DGU code, with its name and the code
 * of the municipality it belongs to. Equality and hashing use all three fields.
 */
package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *  Sadržaj: Entitet koji odgovara 'V_MJESTA' tablici
 */
@XmlRootElement
@Entity
@Table(name = "V_MJESTA")
public class Mjesto implements Serializable {

    //  id mjesta
    @Id
    @Column(name = "MJS_SIFRA_DGU", unique = true, nullable = false)
    private String sifra;

    //  naziv mjesta
    @Column(name = "MJS_NAZIV")
    private String naziv;

    //  id opcine
    @Column(name = "MJS_SIFRA_OPC")
    private String opcina;

    public Mjesto(){

    }

    /**
     * Sets only the key and leaves the name and the municipality null. A loaded Mjesto with the
     * same key but a non-null name therefore does not equal this instance.
     */
    public Mjesto(String sifra) {
        this.sifra = sifra;
    }

    //  dohvat id-a entiteta
    public String getSifra() {
        return sifra;
    }

    //  postava id-a entiteta
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    //  dohvat naziva mjesta
    public String getNaziv() {
        return naziv;
    }

    //  postavljanje naziva mjesta
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    //  dohvat id-a opcine kojoj mjesto pripada
    public String getOpcina() {
        return opcina;
    }

    //  postavljanje id-a opcine kojoj mjesto pripada
    public void setOpcina(String opcina) {
        this.opcina = opcina;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Mjesto)) return false;

        Mjesto mjesto = (Mjesto) o;

        // Null-safe comparison: two nulls match, while a null against a value does not.
        if (naziv != null ? !naziv.equals(mjesto.naziv) : mjesto.naziv != null) return false;
        if (sifra != null ? !sifra.equals(mjesto.sifra) : mjesto.sifra != null) return false;
        if (opcina != null ? !opcina.equals(mjesto.opcina) : mjesto.opcina != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds sifra, naziv and opcina in that order with the factor 31. For example, with only
        // sifra set and the other two null, the result is 31*31 = 961 times sifra.hashCode(), and
        // it is 0 when all three are null. Mutating a field changes the hash.
        int result = sifra != null ? sifra.hashCode() : 0;
        result = 31 * result + (naziv != null ? naziv.hashCode() : 0);
        result = 31 * result + (opcina != null ? opcina.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Mjesto{" +
                "sifra='" + sifra + '\'' +
                ", naziv='" + naziv + '\'' +
                ", opcina=" + opcina +
                '}';
    }
}
