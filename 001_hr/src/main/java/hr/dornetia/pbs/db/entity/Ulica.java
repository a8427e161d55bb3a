package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Entitet koji se mapira na tablicu 'V_ULICE' (šifrarnik ulica, samo za citanje)
 */
@XmlRootElement
@Entity
@Table(name = "V_ULICE")
@Immutable
public class Ulica implements Serializable {

    //  id ulice
    @Id
    @Column(name = "ULI_ID")
    private String id;

    //  dohvacanje vrijednosti atributa za podatak
    public String getId() {
        return id;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setId(String id) {
        this.id = id;
    }

    //  šifra ulice unutar mjesta
    @Column(name = "ULI_SIFRA")
    private String sifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getSifra() {
        return sifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    //  naziv ulice
    @Column(name = "ULI_NAZIV")
    private String naziv;

    //  dohvacanje vrijednosti atributa za podatak
    public String getNaziv() {
        return naziv;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    //  šifra mjesta kojem ulica pripada
    @Column(name = "ULI_SIFRA_MJS")
    private String mjesto;

    //  dohvacanje vrijednosti atributa za podatak
    public String getMjesto() {
        return mjesto;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setMjesto(String mjesto) {
        this.mjesto = mjesto;
    }
}
