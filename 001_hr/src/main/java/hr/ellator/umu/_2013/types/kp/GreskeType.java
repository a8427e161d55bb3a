/*
 * JAXB-bound holder for a list of GreskaType entries, written as repeated Greska elements.
 */
package hr.ellator.umu._2013.types.kp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GreskeType", propOrder = { "greska" })
public class GreskeType {
  @XmlElement(name = "Greska", required = true)
  protected List<GreskaType> greska;

  // Creates the list on first call, so it never returns null. It hands back the field itself, so
  // callers add entries through it, as there is no setter.
  public List<GreskaType> getGreska() {
    if (this.greska == null) {
      this.greska = new ArrayList<GreskaType>();
    }
    return this.greska;
  }

}
