/*
 * Tests how UserDetailsContextMapperEx builds a User from LDAP attributes and group authorities.
 * The access level is inverted and taken from the attributes, while the org unit is copied as it
 * is. Roles come from the highest known group, which brings in the lower roles with it.
 */
package hr.dornetia.pbs.security.ldap;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import hr.dornetia.pbs.rest.entity.User;

import org.junit.Test;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class UserDetailsContextMapperExTest {

	/**
	 * Builds an LDAP context with a fixed account name and org unit "OJ1", plus an access level
	 * only when one is given. Each group name becomes a SimpleGrantedAuthority passed to the
	 * mapper.
	 */
	private User map(String accessLevel, String... groups) {
		DirContextAdapter ctx = new DirContextAdapter();
		ctx.setAttributeValue("sAMAccountName", "pperic");
		ctx.setAttributeValue(UserDetailsContextMapperEx.LDAP_ATTRIBUTE_ORGUNIT, "OJ1");
		if (accessLevel != null) ctx.setAttributeValue(UserDetailsContextMapperEx.LDAP_ATTRIBUTE_ACCESS_LEVEL, accessLevel);
		SimpleGrantedAuthority[] authorities = Arrays.stream(groups).map(SimpleGrantedAuthority::new)
				.toArray(SimpleGrantedAuthority[]::new);
		return new UserDetailsContextMapperEx().mapUserFromContext(ctx, "pperic", Arrays.asList(authorities)).getUser();
	}

	@Test
	public void accessLevelIsInvertedAndMissingGivesZero() {
		// Level 1 maps to 3 and level 3 maps to 1. A missing attribute gives 0, not null.
		assertEquals(Integer.valueOf(3), map("1").getRazinaOvlasti());
		assertEquals(Integer.valueOf(1), map("3").getRazinaOvlasti());
		assertEquals(Integer.valueOf(0), map(null).getRazinaOvlasti());
		assertEquals("OJ1", map("1").getOrgunit());
	}

	@Test
	public void rolesExpandFromTheHighestGroup() {
		// The admin group name in lower case still yields all three roles, so the group match
		// ignores case.
		assertEquals(Set.of("ADMIN", "EDITOR", "VIEWER"),
				new TreeSet<>(map("1", UserDetailsContextMapperEx.SPRING_PROPERTIES_ROLE_ADMIN.toLowerCase()).getRoles()));
		// The editor group brings in VIEWER as well. ROLE_OTHER adds nothing, as the empty result
		// for it alone shows.
		assertEquals(Set.of("EDITOR", "VIEWER"), map("1", UserDetailsContextMapperEx.SPRING_PROPERTIES_ROLE_EDITOR, "ROLE_OTHER").getRoles());
		assertEquals(Set.of("VIEWER"), map("1", UserDetailsContextMapperEx.SPRING_PROPERTIES_ROLE_VIEWER).getRoles());
		assertEquals(Set.of(), map("1", "ROLE_OTHER").getRoles());
	}
}
