/*
 * Wraps an ArrayList of PrijavaRest behind a getter and setter; the list stays null until
 * setPrijave is called.
 */
package hr.dornetia.pbs.rest.entity;

import java.util.ArrayList;

public class ListPrijavaRest {
	ArrayList<PrijavaRest> prijave;

	public ArrayList<PrijavaRest> getPrijave() {
		return prijave;
	}

	public void setPrijave(ArrayList<PrijavaRest> prijave) {
		this.prijave = prijave;
	}
	
	

}
