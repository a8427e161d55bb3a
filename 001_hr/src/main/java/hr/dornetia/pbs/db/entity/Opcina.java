package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Entitet koji se mapira na tablicu 'V_GRADOVI_OPCINE' (šifrarnik gradova i općina, samo za citanje)
 */
@XmlRootElement
@Entity
@Table(name = "V_GRADOVI_OPCINE")
@Immutable
public class Opcina implements Serializable {

    //  šifra općine
    @Id
    @Column(name = "GOPC_SIFRA")
    private String sifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getSifra() {
        return sifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    //  naziv općine
    @Column(name = "GOPC_NAZIV")
    private String naziv;

    //  dohvacanje vrijednosti atributa za podatak
    public String getNaziv() {
        return naziv;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    //  nadležna policijska uprava
    @Column(name = "GOPC_NADLEZNA_PU")
    private String pu;

    //  dohvacanje vrijednosti atributa za podatak
    public String getPu() {
        return pu;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setPu(String pu) {
        this.pu = pu;
    }

    //  nadležna policijska postaja
    @Column(name = "GOPC_NADLEZNA_PP")
    private String pp;

    //  dohvacanje vrijednosti atributa za podatak
    public String getPp() {
        return pp;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setPp(String pp) {
        this.pp = pp;
    }
}
