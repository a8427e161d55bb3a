/*
 * Maps rows of the read-only view V_SKENIRANI_DOKUMENTI. Each row carries the metadata columns of
 * SKENIRANI_DOKUMENTI without the document content, plus four ZAK_ columns. The copy constructor
 * builds the same shape from a SkeniraniDokument in memory, without going through the view.
 * Immutable makes Hibernate ignore any change made through the setters.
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

@XmlRootElement
@Entity
@Table(name="V_SKENIRANI_DOKUMENTI")
@org.hibernate.annotations.Immutable
public class SkeniraniDokumentView implements Serializable {
    
	@Id
	@Column(name="SKD_ID")
	private Long id;

    @Column(name="SKD_KORISNICKO_IME_ID")
	private Long objekt; 
    
    @Column(name="SKD_ZAHTJEV_ID")
	private Long zahtjev;
    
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
     * JsonIgnore keeps this field and the next three ZAK_ fields out of Jackson output. It has no
     * effect on the XML binding, which is a separate mechanism. tipZahtjeva and egradjaniOib have
     * no accessors, so only the view query fills them.
     */
    @JsonIgnore
    @Column(name="ZAK_NADLEZNA_PU")
    private String nadleznaPU;
    
    @JsonIgnore
    @Column(name="ZAK_NADLEZNA_PP")
    private String nadleznaPP;

    @JsonIgnore
    @Column(name="ZAK_TIP_ZAHTJEVA")
    private Integer tipZahtjeva;

    @JsonIgnore
    @Column(name="ZAK_E_GRADJANI_OIB")
    private String egradjaniOib;
    
    /**
     * Hibernate and the XML binding both need this constructor to create instances reflectively
     * before they set the fields.
     */
    public SkeniraniDokumentView() {
    	
    }
    
    /**
     * Copies the seven metadata fields from a document. The four ZAK_ fields stay null because
     * SkeniraniDokument has no such columns, and the Blob is not carried over. A null doc throws
     * NullPointerException. The new object is not attached to any Hibernate session.
     */
    public SkeniraniDokumentView(SkeniraniDokument doc) {
    	this.id=doc.getId();
    	this.objekt=doc.getObjekt();
    	this.zahtjev=doc.getZahtjev();
    	this.datumSkeniranja=doc.getDatumSkeniranja();
    	this.vrstaSadrzaja=doc.getVrstaSadrzaja();
    	this.statusDokumenta=doc.getStatusDokumenta();
    	this.imeDatoteke=doc.getImeDatoteke();    	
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

	public String getNadleznaPU() {
		return nadleznaPU;
	}

	public void setNadleznaPU(String nadleznaPU) {
		this.nadleznaPU = nadleznaPU;
	}

	public String getNadleznaPP() {
		return nadleznaPP;
	}

	public void setNadleznaPP(String nadleznaPP) {
		this.nadleznaPP = nadleznaPP;
	}

}
