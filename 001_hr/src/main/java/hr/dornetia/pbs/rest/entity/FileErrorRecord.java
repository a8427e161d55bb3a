/*
 * JAXB root element that pairs a record number and a prijava value with a list of ValueError
 * entries; the empty constructor lets JAXB and JSON providers create it before they fill it
 * through the setters.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.rest.resource.enums.ValueError;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FileErrorRecord implements Serializable{
	
	Integer record;
	Long prijava;
	List<ValueError> errors;
	
	public FileErrorRecord() {
		
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show
	 * through getErrors.
	 */
	public FileErrorRecord(Integer record, Long prijava,
			List<ValueError> errors) {
		super();
		this.record = record;
		this.prijava = prijava;
		this.errors = errors;
	}

	public Integer getRecord() {
		return record;
	}

	public void setRecord(Integer record) {
		this.record = record;
	}

	public Long getPrijava() {
		return prijava;
	}

	public void setPrijava(Long prijava) {
		this.prijava = prijava;
	}

	public List<ValueError> getErrors() {
		return errors;
	}

	public void setErrors(List<ValueError> errors) {
		this.errors = errors;
	}
	
	
	
}
