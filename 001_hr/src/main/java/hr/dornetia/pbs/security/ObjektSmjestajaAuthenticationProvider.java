/*
 * Looks up the accommodation object by user name, loads its passwords with status "1", and accepts
 * the first one whose validity window contains the current time and whose text equals the supplied
 * password. On a match it builds a User that carries only the username and the object, wraps it in
 * UserDetailsEx, and returns a token whose details hold the same User. Every other outcome ends in
 * BadCredentialsException, and the finally block closes the session on all paths.
 */
package hr.dornetia.pbs.security;

import hr.dornetia.pbs.db.entity.Lozinka;
import hr.dornetia.pbs.db.entity.ObjektSmjestaja;
import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.User;
import hr.dornetia.pbs.security.ldap.UserDetailsEx;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Prijava objekta smještaja korisničkim imenom i lozinkom koja je aktivna (status "1") i danas važeća
 * (od datuma uvođenja do datuma ukidanja), kao u ObjektiSmjestajaResource.getLozinka
 */
public class ObjektSmjestajaAuthenticationProvider implements AuthenticationProvider {

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		String name = authentication.getName();
		String password = authentication.getCredentials().toString();
		Session session = null;
		try {
			session = App.getSessionFactory().openSession();
			session.beginTransaction();
			// uniqueResult throws if more than one object has this user name; if none is found, no
			// password is checked and control falls through to the exception.
			ObjektSmjestaja objekt = (ObjektSmjestaja) session.createCriteria(ObjektSmjestaja.class)
					.add(Restrictions.eq("korisnickoIme", name)).uniqueResult();
			if (null != objekt) {
				List<Lozinka> lozinke = session.createQuery("from Lozinka where korisnickoImeID=:idKorisnika and status=:statusLozinke")
						.setParameter("idKorisnika", objekt.getKorisnickoImeID())
						.setParameter("statusLozinke", "1")
						.list();
				Date now = new Date();
				for (Lozinka lozinka : lozinke) {
					// The window is half-open: it runs from datumUvodjenja inclusive to
					// datumUkidanja exclusive, and a null date in either field makes compareTo
					// throw NullPointerException.
					if (now.compareTo(lozinka.getDatumUvodjenja()) >= 0 && now.compareTo(lozinka.getDatumUkidanja()) < 0
							&& password.equals(lozinka.getLozinka())) {
						User user = new User();
						user.setUsername(objekt.getKorisnickoIme());
						user.setObjektSmjestaja(objekt);
						UserDetailsEx userDetails = new UserDetailsEx(user);
						UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(userDetails, password,
								userDetails.getAuthorities());
						token.setDetails(user);
						// Returns without reaching the commit; the finally block still closes the
						// session.
						return token;
					}
				}
			}
			session.getTransaction().commit();
		} finally {
			if (null != session && session.isOpen()) {
				session.close();
			}
		}
		throw new BadCredentialsException("Neispravno korisničko ime i/ili lozinka");
	}

	@Override
	public boolean supports(Class<?> authentication) {
		// Accepts only username/password tokens and their subclasses.
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
	}
}
