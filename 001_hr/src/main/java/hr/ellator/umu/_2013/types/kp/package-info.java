/**
 * Places this package's elements in the qualified kp namespace, binding tns to it and the XML
 * Signature namespace to the default prefix.
 */
@XmlSchema(namespace = "http://apis-it.hr/umu/2013/types/kp", xmlns = {@XmlNs(prefix = "tns", namespaceURI = "http://apis-it.hr/umu/2013/types/kp"),
        @XmlNs(prefix = "", namespaceURI = "http://www.w3.org/2000/09/xmldsig#")}, elementFormDefault = XmlNsForm.QUALIFIED)
package hr.ellator.umu._2013.types.kp;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
