package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Entitet koji se mapira na tablicu 'V_VRSTE_OBJEKATA_SMJESTAJA' (šifrarnik vrsta objekata smještaja, samo za citanje)
 */
@XmlRootElement
@Entity
@Table(name = "V_VRSTE_OBJEKATA_SMJESTAJA")
@Immutable
public class VrstaObjekta implements Serializable {

    //  šifra vrste objekta
    @Id
    @Column(name = "VOS_SIFRA")
    private String sifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getSifra() {
        return sifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    //  naziv vrste objekta
    @Column(name = "VOS_NAZIV")
    private String naziv;

    //  dohvacanje vrijednosti atributa za podatak
    public String getNaziv() {
        return naziv;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }
}
