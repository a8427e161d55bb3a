/*
 * Read-only view of a registration row from V_PRIJAVE_STRANACA, adding the user name
 * (korisnickoIme) and the error name (nazivGreske) next to the stored error description.
 * @Immutable makes Hibernate skip dirty checking, so setter changes on a loaded instance are not
 * written back. @JsonIgnore keeps id, korisnickoImeID, statusSloga and nacinUpisa out of JSON
 * produced by Jackson. The registration date goes through DateAdapter for XML.
 */
package hr.dornetia.pbs.db.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.annotations.Immutable;

/**
 * Prikaz prijava stranaca s opisom i nazivom greske (pogled V_PRIJAVE_STRANACA)
 */
@XmlRootElement
@Entity
@Table(name = "V_PRIJAVE_STRANACA")
@Immutable
public class PrijavaGreskeView implements Serializable {

    /**
     * PRS_ID serves as the view's key, so each view row must map to a distinct registration for
     * Hibernate to keep instances apart.
     */
    @Id
    @Column(name = "PRS_ID")
    @JsonIgnore
    private Long id;

    @JsonIgnore
    @Column(name = "PRS_KORISNICKO_IME_ID")
    private Long korisnickoImeID;

    @Column(name = "OBS_KORISNICKO_IME")
    private String korisnickoIme;

    @Column(name = "PRS_DATUM_PRIJAVE")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumPrijave;

    @Column(name = "PRS_REDNI_BROJ_PRIJAVE")
    private Long redniBrojPrijave;

    @JsonIgnore
    @Column(name = "PRS_STATUS_SLOGA")
    private String statusSloga;

    @Column(name = "PRS_OPIS_GRESKE")
    private String opisGreske;

    /**
     * Named error text from the view, exposed in JSON alongside the free-text opisGreske.
     */
    @Column(name = "OPG_NAZIV")
    private String nazivGreske;

    @JsonIgnore
    @Column(name = "PRS_NACIN_UPISA")
    private String nacinUpisa;

    /**
     * @return the korisnickoImeID
     */
    public Long getKorisnickoImeID() {
        return korisnickoImeID;
    }

    /**
     * @param korisnickoImeID the korisnickoImeID to set
     */
    public void setKorisnickoImeID(Long korisnickoImeID) {
        // Setters exist for binding frameworks; because of @Immutable, values set here on a
        // managed instance never reach the database.
        this.korisnickoImeID = korisnickoImeID;
    }

    /**
     * @return the korisnickoIme
     */
    public String getKorisnickoIme() {
        return korisnickoIme;
    }

    /**
     * @param korisnickoIme the korisnickoIme to set
     */
    public void setKorisnickoIme(String korisnickoIme) {
        this.korisnickoIme = korisnickoIme;
    }

    /**
     * @return the datumPrijave
     */
    public Date getDatumPrijave() {
        return datumPrijave;
    }

    /**
     * @param datumPrijave the datumPrijave to set
     */
    public void setDatumPrijave(Date datumPrijave) {
        this.datumPrijave = datumPrijave;
    }

    /**
     * @return the redniBrojPrijave
     */
    public Long getRedniBrojPrijave() {
        return redniBrojPrijave;
    }

    /**
     * @param redniBrojPrijave the redniBrojPrijave to set
     */
    public void setRedniBrojPrijave(Long redniBrojPrijave) {
        this.redniBrojPrijave = redniBrojPrijave;
    }

    public String getStatusSloga() {
        return statusSloga;
    }

    public void setStatusSloga(String statusSloga) {
        this.statusSloga = statusSloga;
    }

    public String getOpisGreske() {
        return opisGreske;
    }

    public void setOpisGreske(String opisGreske) {
        this.opisGreske = opisGreske;
    }

    public String getNazivGreske() {
        return nazivGreske;
    }

    public void setNazivGreske(String nazivGreske) {
        this.nazivGreske = nazivGreske;
    }

    public String getNacinUpisa() {
        return nacinUpisa;
    }

    public void setNacinUpisa(String nacinUpisa) {
        this.nacinUpisa = nacinUpisa;
    }
}
