/*
 * Returns to the client the id of a saved user request, copied at construction; the no-arg
 * constructor leaves it null for binding.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.db.entity.ZahtjevKorisnika;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Podaci spremljenog zahtjeva korisnika koji se vraćaju klijentu: id zahtjeva.
 */
@XmlRootElement
public class ZahtjevKorisnikaReturnData implements Serializable {

	private Long id;

	public ZahtjevKorisnikaReturnData() {

	}

	/**
	 * A null zahtjev throws NullPointerException.
	 */
	public ZahtjevKorisnikaReturnData(ZahtjevKorisnika zahtjev) {
		this.id = zahtjev.getId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
