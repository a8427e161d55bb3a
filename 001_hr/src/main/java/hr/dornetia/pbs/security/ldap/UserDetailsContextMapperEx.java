/*
 * Maps an LDAP entry for a logged-in user to a UserDetailsEx that wraps a User. Which LDAP
 * attributes to read and which role names to match come from ldapAttributes.properties and
 * spring.properties, loaded once when the class initializes. mapUserFromContext copies name and
 * identity attributes and turns the access-level attribute into a numeric level. It then expands
 * the incoming authorities into a set of the fixed roles ADMIN, EDITOR and VIEWER. Writing a user
 * back to the directory is not supported.
 */
package hr.dornetia.pbs.security.ldap;

import hr.dornetia.pbs.rest.entity.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Dobava detalja autenticiranog korisnika
 */
public class UserDetailsContextMapperEx implements UserDetailsContextMapper {
  private static Log log = LogFactory.getLog(UserDetailsContextMapperEx.class);

  /**
   * The bundles must be declared before the constants below, because static fields initialize in
   * textual order. A missing file or key makes class initialization fail.
   */
  private static ResourceBundle ldapAttributesResourceBundle = getResourceBundle("ldapAttributes.properties");
  private static ResourceBundle springPropertiesResourceBundle = getResourceBundle("spring.properties");

  /**
   * These instance copies are read only through the getters. Because they are protected, a
   * subclass can assign other attribute or role names.
   */
  protected String ldapAttributeMbg = LDAP_ATTRIBUTE_MBG;
  protected String ldapAttributeOib = LDAP_ATTRIBUTE_OIB;
  protected String ldapAttributeOrgUnit = LDAP_ATTRIBUTE_ORGUNIT;
  protected String ldapAttributeAccessLevel = LDAP_ATTRIBUTE_ACCESS_LEVEL;
  protected String springPropertiesRoleAdmin = SPRING_PROPERTIES_ROLE_ADMIN;
  protected String springPropertiesRoleEditor = SPRING_PROPERTIES_ROLE_EDITOR;
  protected String springPropertiesRoleViewer = SPRING_PROPERTIES_ROLE_VIEWER;

  public static final String LDAP_ATTRIBUTE_MBG = ldapAttributesResourceBundle.getString("LDAP_ATTRIBUTE_MBG");
  public static final String LDAP_ATTRIBUTE_OIB = ldapAttributesResourceBundle.getString("LDAP_ATTRIBUTE_OIB");
  public static final String LDAP_ATTRIBUTE_ORGUNIT = ldapAttributesResourceBundle.getString("LDAP_ATTRIBUTE_ORGUNIT");
  public static final String LDAP_ATTRIBUTE_ACCESS_LEVEL = ldapAttributesResourceBundle.getString("LDAP_ATTRIBUTE_ACCESS_LEVEL");

  public static final String SPRING_PROPERTIES_ROLE_ADMIN = springPropertiesResourceBundle.getString("role.admin");
  public static final String SPRING_PROPERTIES_ROLE_EDITOR = springPropertiesResourceBundle.getString("role.editor");
  public static final String SPRING_PROPERTIES_ROLE_VIEWER = springPropertiesResourceBundle.getString("role.viewer");

  @Override
  public UserDetailsEx mapUserFromContext(DirContextOperations ctx, String username,
      Collection<? extends GrantedAuthority> authorities) {

    User user = new User();
    // The stored username comes from the directory's sAMAccountName. The username argument is not
    // used.
    user.setUsername(ctx.getStringAttribute("sAMAccountName"));
    user.setName(ctx.getStringAttribute("givenName"));
    user.setSurname(ctx.getStringAttribute("sn"));
    user.setMbg(ctx.getStringAttribute(getLdapAttributeMbg()));
    user.setOib(ctx.getStringAttribute(getLdapAttributeOib()));
    user.setOrgUnit(ctx.getStringAttribute(getLdapAttributeOrgUnit()));

    // A missing or empty attribute gives level 0. Otherwise the level is 4 minus the value, so "1"
    // gives 3 and "4" gives 0. A non-numeric value throws NumberFormatException.
    String accessLevel = ctx.getStringAttribute(getLdapAttributeAccesLevel());
    if (null == accessLevel || accessLevel.isEmpty()) {
      user.setRazinaOvlasti(0);
    } else {
      user.setRazinaOvlasti(4 - Integer.parseInt(accessLevel));
    }

    Set<String> roles = new HashSet<>();

    // Roles are cumulative, and matching ignores case. Authorities that match none of the three
    // configured names are ignored. Because roles is a Set, admin plus editor still yields only
    // ADMIN, EDITOR and VIEWER. No authorities gives an empty role set.
    for (GrantedAuthority authority : authorities) {
      String roleName = authority.getAuthority();

      if (roleName.equalsIgnoreCase(getSpringPropertiesRoleAdmin())) {
        // Ako je korisnik admin, onda mu dodeli sve
        roles.add("ADMIN");
        roles.add("EDITOR");
        roles.add("VIEWER");
      } else if (roleName.equalsIgnoreCase(getSpringPropertiesRoleEditor())) {
        // Ako je korisnik editor, onda mu dodeli editor i viewer
        roles.add("EDITOR");
        roles.add("VIEWER");
      } else if (roleName.equalsIgnoreCase(getSpringPropertiesRoleViewer())) {
        // Ako je korisnik viewer, onda mu dodeli samo viewer
        roles.add("VIEWER");
      }

    }

    user.setRoles(roles);

    return new UserDetailsEx(user);
  }

  public void mapUserToContext(UserDetails userDetails, DirContextAdapter ctx) {
    // Only reading from the directory is supported, so any call fails.
    throw new UnsupportedOperationException("mapUserToContext is not implemented");
  }

  /**
   * Loads a properties file from the classpath and reads it as UTF-8. Any failure, including a
   * file that is not found, is rethrown as RuntimeException.
   */
  public static ResourceBundle getResourceBundle(String bundleName) {
    InputStream is = null;
    InputStreamReader isr = null;
    PropertyResourceBundle bundle;

    try {
      is = UserDetailsEx.class.getClassLoader().getResourceAsStream(bundleName);
      isr = new InputStreamReader(is, "UTF-8");
      bundle = new PropertyResourceBundle(isr);
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      // Closing the reader also closes the underlying stream. A failure to close is only logged,
      // and the loaded bundle is still returned.
      try {
        if (isr != null) {
          isr.close();
        }
      } catch (IOException e) {
        log.error(e);
      }
    }

    return bundle;
  }

  private String getLdapAttributeMbg() {
    return ldapAttributeMbg;
  }

  public String getLdapAttributeOib() {
    return ldapAttributeOib;
  }

  public String getLdapAttributeOrgUnit() {
    return ldapAttributeOrgUnit;
  }

  /**
   * The getter name is spelled "Acces". Callers must use it as written.
   */
  public String getLdapAttributeAccesLevel() {
    return ldapAttributeAccessLevel;
  }

  public String getSpringPropertiesRoleAdmin() {
    return springPropertiesRoleAdmin;
  }

  public String getSpringPropertiesRoleEditor() {
    return springPropertiesRoleEditor;
  }

  public String getSpringPropertiesRoleViewer() {
    return springPropertiesRoleViewer;
  }
}
