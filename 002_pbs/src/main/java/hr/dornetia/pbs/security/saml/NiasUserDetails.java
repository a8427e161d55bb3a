/*
 * Builds the application's User from SAML attributes when a login assertion arrives. The session
 * id it records combines the NameID value, the NameID format and the session index of the
 * assertion's first AuthnStatement. SamlSessionContextListener assembles the same string from
 * stored credentials to find a user's HTTP session, so both must keep the same order.
 */
package hr.dornetia.pbs.security.saml;

import hr.dornetia.pbs.rest.entity.User;

import org.opensaml.saml2.core.NameID;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.saml.SAMLCredential;
import org.springframework.security.saml.userdetails.SAMLUserDetailsService;

/**
 * Dohvat korisnika iz atributa SAML odgovora
 */
public class NiasUserDetails implements SAMLUserDetailsService {

    @Override
    public Object loadUserBySAML(SAMLCredential credential) throws UsernameNotFoundException {

        User user = new User();
        user.setOib(credential.getAttributeAsString("oib"));
        user.setIme(credential.getAttributeAsString("ime"));
        user.setPrezime(credential.getAttributeAsString("prezime"));
        user.setTid(credential.getAttributeAsString("tid"));
        user.setNavToken(credential.getAttributeAsString("nav_token"));
        user.setMessageId(credential.getAttributeAsString("messageId"));
        NameID nameId = credential.getNameID();
        // Concatenated with no separator: value "abc", format "F" and index "s1" give "abcFs1".
        // get(0) needs at least one AuthnStatement in the assertion.
        String id = nameId.getValue() + nameId.getFormat() + credential.getAuthenticationAssertion().getAuthnStatements().get(0).getSessionIndex();
        user.setSessionId(id);

        return user;
    }
}
