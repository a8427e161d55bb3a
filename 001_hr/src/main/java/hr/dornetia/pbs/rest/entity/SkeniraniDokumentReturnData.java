/*
 * Returns to the client the id of a saved scanned document, copied at construction; the no-arg
 * constructor leaves it null for binding.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.db.entity.SkeniraniDokument;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Podaci spremljenog skeniranog dokumenta koji se vraćaju klijentu: id dokumenta.
 */
@XmlRootElement
public class SkeniraniDokumentReturnData implements Serializable {

	private Long id;

	public SkeniraniDokumentReturnData() {

	}

	/**
	 * A null dokument throws NullPointerException.
	 */
	public SkeniraniDokumentReturnData(SkeniraniDokument dokument) {
		this.id = dokument.getId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
