/*
 * Holds the logged-in user's data for one of three kinds of login, where each kind fills only its
 * own group of fields and leaves the rest null. ObjektSmjestajaAuthenticationProvider sets only
 * username and objektSmjestaja, so such a user keeps the empty role set and UserDetailsEx grants
 * it no authorities. Role checks look for exact role names in roles, and UserDetailsEx turns each
 * role into an authority by adding the ROLE_ prefix.
 */
package hr.dornetia.pbs.rest.entity;

import hr.dornetia.pbs.db.entity.ObjektSmjestaja;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Prijavljeni korisnik: policijski službenik (LDAP), objekt smještaja ili građanin (NIAS).
 * Svaka vrsta korisnika puni samo svoja polja.
 */
public class User implements Serializable {

	// policijski službenik
	private String username;
	private String name;
	private String surname;
	private String mbg;
	private String oib;
	private String orgUnit;
	private Integer razinaOvlasti;
	/**
	 * Starts as an empty set, so isAdmin, isEditor and isViewer return false for a user with no
	 * roles instead of throwing; after setRoles(null) they throw NullPointerException.
	 */
	private Set<String> roles = new HashSet<String>();
	private String pu;
	private String pp;
	private String puNaziv;
	private String ppNaziv;

	// objekt smještaja
	private ObjektSmjestaja objektSmjestaja;

	// građanin
	private String ime;
	private String prezime;
	private String tid;
	private String navToken;
	private String messageId;
	private String sessionId;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getMbg() {
		return mbg;
	}

	public void setMbg(String mbg) {
		this.mbg = mbg;
	}

	public String getOib() {
		return oib;
	}

	public void setOib(String oib) {
		this.oib = oib;
	}

	public String getOrgunit() {
		return orgUnit;
	}

	public void setOrgUnit(String orgUnit) {
		this.orgUnit = orgUnit;
	}

	public Integer getRazinaOvlasti() {
		return razinaOvlasti;
	}

	public void setRazinaOvlasti(Integer razinaOvlasti) {
		this.razinaOvlasti = razinaOvlasti;
	}

	public Set<String> getRoles() {
		return roles;
	}

	/**
	 * Stores the caller's set itself, so the role checks and UserDetailsEx read that same object.
	 */
	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	/**
	 * Matching is case-sensitive: a role stored as "admin" does not make the user an admin.
	 */
	public boolean isAdmin() {
		return roles.contains("ADMIN");
	}

	public boolean isEditor() {
		return roles.contains("EDITOR");
	}

	public boolean isViewer() {
		return roles.contains("VIEWER");
	}

	public String getPU() {
		return pu;
	}

	public void setPU(String pu) {
		this.pu = pu;
	}

	public String getPP() {
		return pp;
	}

	public void setPP(String pp) {
		this.pp = pp;
	}

	public String getPuNaziv() {
		return puNaziv;
	}

	public void setPuNaziv(String puNaziv) {
		this.puNaziv = puNaziv;
	}

	public String getPpNaziv() {
		return ppNaziv;
	}

	public void setPpNaziv(String ppNaziv) {
		this.ppNaziv = ppNaziv;
	}

	/**
	 * Stays null unless a caller sets it; in the code here only
	 * ObjektSmjestajaAuthenticationProvider sets it.
	 */
	public ObjektSmjestaja getObjektSmjestaja() {
		return objektSmjestaja;
	}

	public void setObjektSmjestaja(ObjektSmjestaja objektSmjestaja) {
		this.objektSmjestaja = objektSmjestaja;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getPrezime() {
		return prezime;
	}

	public void setPrezime(String prezime) {
		this.prezime = prezime;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getNavToken() {
		return navToken;
	}

	public void setNavToken(String navToken) {
		this.navToken = navToken;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
