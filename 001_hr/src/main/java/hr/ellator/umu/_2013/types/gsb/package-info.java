/**
 * Binds this package's classes to the gsb namespace with qualified elements, and maps the xmldsig
 * namespace to the default prefix.
 */
@XmlSchema(namespace = "http://apis-it.hr/umu/2013/types/gsb", xmlns = {@XmlNs(prefix = "tns", namespaceURI = "http://apis-it.hr/umu/2013/types/gsb"),
        @XmlNs(prefix = "", namespaceURI = "http://www.w3.org/2000/09/xmldsig#")}, elementFormDefault = XmlNsForm.QUALIFIED)
package hr.ellator.umu._2013.types.gsb;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
