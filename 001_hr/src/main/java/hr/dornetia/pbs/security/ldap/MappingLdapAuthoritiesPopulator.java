/*
 * Rebuilds the group roles found by the default LDAP populator as plain SimpleGrantedAuthority
 * objects. Each role keeps its authority string and goes into a new HashSet.
 */
package hr.dornetia.pbs.security.ldap;

import java.util.HashSet;
import java.util.Set;

import org.springframework.ldap.core.ContextSource;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;

/**
 * Priprema authorities u listu za dobavu detalja autenticiranog korisnika
 */
public class MappingLdapAuthoritiesPopulator extends DefaultLdapAuthoritiesPopulator {

  public MappingLdapAuthoritiesPopulator(ContextSource contextSource, String groupSearchBase) {
    super(contextSource, groupSearchBase);
  }

  @Override
  public Set getGroupMembershipRoles(String userDn, String username) {
    // Each element must be a GrantedAuthority, or the cast below throws ClassCastException. An
    // empty set from the parent gives an empty result.
    Set groupRoles = super.getGroupMembershipRoles(userDn, username);

    Set<GrantedAuthority> authorities = new HashSet<GrantedAuthority>();
    for (Object o : groupRoles) {
      GrantedAuthority ga = (GrantedAuthority) o;
      // Only the authority string is copied. Two roles with the same string collapse into one
      // entry of the set.
      authorities.add(new SimpleGrantedAuthority(ga.getAuthority()));
    }

    return authorities;
  }

}
