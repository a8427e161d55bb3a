package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Entitet koji se mapira na tablicu 'V_VRSTE_PUTNIH_ISPRAVA' (šifrarnik vrsta putnih isprava, samo za citanje)
 */
@XmlRootElement
@Entity
@Table(name = "V_VRSTE_PUTNIH_ISPRAVA")
@Immutable
public class VrstaPutneIsprave implements Serializable {

    //  šifra vrste putne isprave
    @Id
    @Column(name = "VPI_SIFRA")
    private String sifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getSifra() {
        return sifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    //  šifra vrste putne isprave u prijavama (datoteka)
    @Column(name = "VPI_SIFRA_PBS")
    private String sifraPbs;

    //  dohvacanje vrijednosti atributa za podatak
    public String getSifraPbs() {
        return sifraPbs;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setSifraPbs(String sifraPbs) {
        this.sifraPbs = sifraPbs;
    }

    //  naziv vrste putne isprave
    @Column(name = "VPI_NAZIV")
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
