/*
 * Authenticates a username/password token against a fixed set of three accepted names. Each name
 * must be given with a password equal to the name, ignoring case. A successful check builds a new
 * token that carries the ROLE_USER authority and has a User object attached as its details, which
 * AngularController later reads. Any other pair is rejected with BadCredentialsException.
 */
package hr.dornetia.pbs.security.test;

import hr.dornetia.pbs.rest.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

@Component
public class AuthenticationProviderEx implements AuthenticationProvider {

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		
		String name = authentication.getName();
		String password = authentication.getCredentials().toString();
		// The password comparison is case-insensitive as well, so the name "USER1" with the
		// password "user1" is accepted.
		if ((name.equalsIgnoreCase("user1") || name.equalsIgnoreCase("user2") || name.equalsIgnoreCase("user3")) && name.equalsIgnoreCase(password)) {
			return authToken(name, password);
		} else {
			throw new BadCredentialsException("Neispravno korisničko ime i/ili lozinka");
		}
	}
	
	private Authentication authToken(String name, String password) {
		
		User user = new User();
		// Only the three names accepted by authenticate reach this method, so the final else
		// branch covers the third name.
		if (name.equalsIgnoreCase("user1")) {
			user.setIme("Ivo");
			user.setPrezime("Ivić");
			user.setOib("11111111111");
		} else if (name.equalsIgnoreCase("user2")) {
			user.setIme("Pero");
			user.setPrezime("Perić");
			user.setOib("22222222222");
		} else {
			user.setIme("Ana");
			user.setPrezime("Anić");
			user.setOib("33333333333");
		}
		List<GrantedAuthority> grantedAuths = new ArrayList<GrantedAuthority>();
        grantedAuths.add(new SimpleGrantedAuthority("ROLE_USER"));
        // The three-argument constructor creates a token that is already marked as authenticated.
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(name, password, grantedAuths);
        
        token.setDetails(user);
        
		return token;
	}
	
	@Override
	public boolean supports(Class<?> authentication) {
		// Only the exact UsernamePasswordAuthenticationToken class is supported, because
		// subclasses fail the equals check.
		return authentication.equals(UsernamePasswordAuthenticationToken.class);
	}
}
