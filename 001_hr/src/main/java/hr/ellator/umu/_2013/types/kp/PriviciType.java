/*
 * JAXB-bound list of PrivitakType attachments, serialized as repeated Privitak elements.
 */
package hr.ellator.umu._2013.types.kp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriviciType", propOrder = { "privitak" })
public class PriviciType {
  @XmlElement(name = "Privitak", required = true)
  protected List<PrivitakType> privitak;

  // Creates the list on first access and returns the field itself, so attachments added to it are
  // marshalled. It never returns null.
  public List<PrivitakType> getPrivitak() {
    if (this.privitak == null) {
      this.privitak = new ArrayList<PrivitakType>();
    }
    return this.privitak;
  }

}
