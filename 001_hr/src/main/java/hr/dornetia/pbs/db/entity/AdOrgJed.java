package hr.dornetia.pbs.db.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Entitet koji se mapira na tablicu 'V_AD_ORGJED' (samo za citanje)
 */
@XmlRootElement
@Entity
@Table(name = "V_AD_ORGJED")
@Immutable

public class AdOrgJed implements Serializable {

    @Id
    @Column(name = "AD_SIFRA")
    private String adSifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getAdSifra() {
        return adSifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setAdSifra(String adSifra) {
        this.adSifra = adSifra;
    }

    @Column(name = "ORG_SIFRA")
    private String orgSifra;

    //  dohvacanje vrijednosti atributa za podatak
    public String getOrgSifra() {
        return orgSifra;
    }

    //  postavljanje vrijednosti atributa za podatak
    public void setOrgSifra(String orgSifra) {
        this.orgSifra = orgSifra;
 }



}
