/*
 * Maps a row of SKENIRANI_DOKUMENTI, a binary document with its scan date, content type, status
 * and file name, as a writable Hibernate entity that can also be bound as an XML root element. New
 * rows draw their key from the SKD_SEQ_ID sequence. DynamicInsert and DynamicUpdate make Hibernate
 * put only the non-null or changed columns into each INSERT or UPDATE. SkeniraniDokumentView
 * copies the metadata of an instance without its content.
 */
package hr.dornetia.pbs.db.entity;

import hr.dornetia.pbs.rest.entity.util.DateAdapter;

import java.io.Serializable;
import java.sql.Blob;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@XmlRootElement
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name="SKENIRANI_DOKUMENTI")
public class SkeniraniDokument implements Serializable {
    
	/**
	 * The id stays null on objects made by the no-argument constructor and is filled from the
	 * sequence when persisted. The one-argument constructor sets it directly instead.
	 */
	@Id
	@Column(name="SKD_ID", unique=true, nullable=false)
	@GeneratedValue(strategy= GenerationType.AUTO, generator="seq_gen")
	@SequenceGenerator(name="seq_gen", sequenceName="SKD_SEQ_ID")
	private Long id;

    /**
     * Column SKD_KORISNICKO_IME_ID is exposed under the name objekt. Both it and zahtjev are plain
     * Long keys rather than entity references, so loading a document never loads a related entity.
     */
    @Column(name="SKD_KORISNICKO_IME_ID")
	private Long objekt;   
    @Column(name="SKD_ZAHTJEV_ID")
	private Long zahtjev;
    /**
     * getDokument returns this java.sql.Blob handle itself, not a byte copy, and callers read the
     * bytes through the JDBC Blob API.
     */
    @Lob
    @Column(name="SKD_DOKUMENT")
	private Blob dokument;
    @Column(name="SKD_DATUM_SKENIRANJA")
    @XmlJavaTypeAdapter(DateAdapter.class)
    private Date datumSkeniranja;
    @Column(name="SKD_VRSTA_SADRZAJA")
    private String vrstaSadrzaja;
    @Column(name="SKD_STATUS_DOKUMENTA")
    private String statusDokumenta;
    @Column(name="SKD_IME_DATOTEKE")
    private String imeDatoteke;

    /**
     * Hibernate and the XML binding both create instances reflectively through this constructor
     * before filling the fields.
     */
    public SkeniraniDokument() {
    	
    }

    public SkeniraniDokument(Long id) {
    	this.id = id;
    }
		
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getObjekt() {
		return objekt;
	}

	public void setObjekt(Long objekt) {
		this.objekt = objekt;
	}
	
    public Long getZahtjev() {
		return zahtjev;
	}

	public void setZahtjev(Long zahtjev) {
		this.zahtjev = zahtjev;
	}	
	
	public Blob getDokument() {
		return dokument;
	}

	public void setDokument(Blob dokument) {
		this.dokument = dokument;
	}
	
	public Date getDatumSkeniranja() {
		return datumSkeniranja;
	}
	
	public void setDatumSkeniranja(Date datum) {
		this.datumSkeniranja = datum;
	}

    public String getVrstaSadrzaja() {
		return vrstaSadrzaja;
	}
    
    public void setVrstaSadrzaja(String sadrzaj) {
    	this.vrstaSadrzaja = sadrzaj;
	}

	public String getStatusDokumenta() {
		return statusDokumenta;
	}

	public void setStatusDokumenta(String statusDokumenta) {
		this.statusDokumenta = statusDokumenta;
	}

	public String getImeDatoteke() {
		return imeDatoteke;
	}

	public void setImeDatoteke(String imeDatoteke) {
		this.imeDatoteke = imeDatoteke;
	}

	
}
