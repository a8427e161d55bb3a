/*
 * Adapts a User to Spring Security's UserDetails, builds its authorities from the user's roles on
 * each call, and reports the account as never expired, locked or disabled.
 */
package hr.dornetia.pbs.security.ldap;

import hr.dornetia.pbs.rest.entity.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Spring Security podaci prijavljenog korisnika; prava su uloge korisnika s prefiksom ROLE_.
 */
public class UserDetailsEx implements UserDetails {

	private User user;

	public UserDetailsEx(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		// Builds a fresh list on each call, so roles added to the User later show up in later
		// calls; for example, roles {ADMIN} give ROLE_ADMIN, and an empty set gives no
		// authorities.
		List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
		for (String role : user.getRoles()) {
			authorities.add(new SimpleGrantedAuthority("ROLE_" + role));
		}
		return authorities;
	}

	/**
	 * Lozinka se ne čuva (provjerava je Kerberos odnosno tablica lozinki).
	 */
	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public String getUsername() {
		return user.getUsername();
	}

	/**
	 * All four status checks return true, so account state is never a reason for this class to
	 * reject a login.
	 */
	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
