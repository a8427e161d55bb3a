package hr.ellator.umu._2013.types.kp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and always written in the order PinPrimatelja, OznakaDrzave, Predmet,
 * Sadrzaj. All four are required by the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PorukaType", propOrder = { "pinPrimatelja", "oznakaDrzave",
    "predmet", "sadrzaj" })
public class PorukaType {
  // The setters accept null, so a missing required element is caught only by schema validation,
  // not by this class.
  @XmlElement(name = "PinPrimatelja", required = true)
  protected String pinPrimatelja;

  @XmlElement(name = "OznakaDrzave", required = true)
  protected String oznakaDrzave;

  @XmlElement(name = "Predmet", required = true)
  protected String predmet;

  @XmlElement(name = "Sadrzaj", required = true)
  protected String sadrzaj;

  /**
   * Gets the value of the pinPrimatelja property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPinPrimatelja() {
    return this.pinPrimatelja;
  }

  /**
   * Sets the value of the pinPrimatelja property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setPinPrimatelja(final String value) {
    this.pinPrimatelja = value;
  }

  /**
   * Gets the value of the oznakaDrzave property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOznakaDrzave() {
    return this.oznakaDrzave;
  }

  /**
   * Sets the value of the oznakaDrzave property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOznakaDrzave(final String value) {
    this.oznakaDrzave = value;
  }

  /**
   * Gets the value of the predmet property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPredmet() {
    return this.predmet;
  }

  /**
   * Sets the value of the predmet property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setPredmet(final String value) {
    this.predmet = value;
  }

  /**
   * Gets the value of the sadrzaj property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSadrzaj() {
    return this.sadrzaj;
  }

  /**
   * Sets the value of the sadrzaj property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSadrzaj(final String value) {
    this.sadrzaj = value;
  }

}
