package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.db.entity.SkeniraniDokument;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Podaci skeniranog dokumenta iz dijela 'data' multipart zahtjeva (bez same datoteke).
 */
@XmlRootElement
public class SkeniraniDokumentRest implements Serializable {

	private SkeniraniDokument dokument;

	public SkeniraniDokument getDokument() {
		return dokument;
	}

	public void setDokument(SkeniraniDokument dokument) {
		this.dokument = dokument;
	}

}
