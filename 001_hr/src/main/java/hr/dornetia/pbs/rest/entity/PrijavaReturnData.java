/*
 * Returns to the client the id and ordinal number of a saved Prijava, both copied in the
 * constructor; the no-arg constructor leaves both null for binding.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.db.entity.Prijava;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Podaci spremljene prijave koji se vraćaju klijentu: id i redni broj prijave.
 */
@XmlRootElement
public class PrijavaReturnData implements Serializable {

	private Long id;
	private Long redniBrojPrijave;

	public PrijavaReturnData() {

	}

	/**
	 * The values are copied once, so later changes to the Prijava do not show here; a null prijava
	 * throws NullPointerException.
	 */
	public PrijavaReturnData(Prijava prijava) {
		this.id = prijava.getId();
		this.redniBrojPrijave = prijava.getRedniBrojPrijave();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRedniBrojPrijave() {
		return redniBrojPrijave;
	}

	public void setRedniBrojPrijave(Long redniBrojPrijave) {
		this.redniBrojPrijave = redniBrojPrijave;
	}

}
