package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Entitet koji se mapira na tablicu 'V_POLICIJSKE_UPRAVE_POSTAJE' (šifrarnik policijskih uprava i postaja, samo za citanje)
 */
@XmlRootElement
@Entity
@Table(name = "V_POLICIJSKE_UPRAVE_POSTAJE")
@Immutable
public class OrganizacijskaJedinica implements Serializable {

    //  šifra organizacijske jedinice
    @Id
    @Column(name = "PUP_SIFRA")
    private String sifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getSifra() {
        return sifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    //  naziv organizacijske jedinice
    @Column(name = "PUP_NAZIV")
    private String naziv;

    //  dohvacanje vrijednosti atributa za podatak
    public String getNaziv() {
        return naziv;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    //  šifra nadređene jedinice (policijske uprave), prazno za upravu
    @Column(name = "PUP_NADREDJENA_SIFRA")
    private String nadredjenaSifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getNadredjenaSifra() {
        return nadredjenaSifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setNadredjenaSifra(String nadredjenaSifra) {
        this.nadredjenaSifra = nadredjenaSifra;
    }
}
