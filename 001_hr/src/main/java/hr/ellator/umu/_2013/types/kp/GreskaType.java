package hr.ellator.umu._2013.types.kp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so XML reads and writes bypass the getters and setters. propOrder
 * fixes SifraGreske before OpisGreske on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GreskaType", propOrder = { "sifraGreske", "opisGreske" })
public class GreskaType {
  // Required by the schema, but the setter still accepts null. Only schema validation would catch
  // a missing value.
  @XmlElement(name = "SifraGreske", required = true)
  protected String sifraGreske;

  @XmlElement(name = "OpisGreske", required = true)
  protected String opisGreske;

  /**
   * Gets the value of the sifraGreske property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSifraGreske() {
    return this.sifraGreske;
  }

  /**
   * Sets the value of the sifraGreske property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSifraGreske(final String value) {
    this.sifraGreske = value;
  }

  /**
   * Gets the value of the opisGreske property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOpisGreske() {
    return this.opisGreske;
  }

  /**
   * Sets the value of the opisGreske property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOpisGreske(final String value) {
    this.opisGreske = value;
  }

}
