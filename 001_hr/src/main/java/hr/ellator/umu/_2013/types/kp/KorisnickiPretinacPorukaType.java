package hr.ellator.umu._2013.types.kp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the only type here with XmlRootElement, so it can be marshalled directly as
 * KorisnickiPretinacPoruka. Elements are always written in the order Zaglavlje, Poruka, Privici.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KorisnickiPretinacPorukaType", propOrder = { "zaglavlje",
    "poruka", "privici" })
@XmlRootElement(name = "KorisnickiPretinacPoruka")
public class KorisnickiPretinacPorukaType {
  @XmlElement(name = "Zaglavlje", required = true)
  protected ZaglavljeType zaglavlje;

  @XmlElement(name = "Poruka", required = true)
  protected PorukaType poruka;

  // Unlike the two elements above, this one is optional. Leaving it null omits the Privici element
  // entirely.
  @XmlElement(name = "Privici")
  protected PriviciType privici;

  /**
   * Gets the value of the zaglavlje property.
   * 
   * @return possible object is {@link ZaglavljeType }
   * 
   */
  public ZaglavljeType getZaglavlje() {
    return this.zaglavlje;
  }

  /**
   * Sets the value of the zaglavlje property.
   * 
   * @param value allowed object is {@link ZaglavljeType }
   * 
   */
  public void setZaglavlje(final ZaglavljeType value) {
    this.zaglavlje = value;
  }

  /**
   * Gets the value of the poruka property.
   * 
   * @return possible object is {@link PorukaType }
   * 
   */
  public PorukaType getPoruka() {
    return this.poruka;
  }

  /**
   * Sets the value of the poruka property.
   * 
   * @param value allowed object is {@link PorukaType }
   * 
   */
  public void setPoruka(final PorukaType value) {
    this.poruka = value;
  }

  /**
   * Gets the value of the privici property.
   * 
   * @return possible object is {@link PriviciType }
   * 
   */
  public PriviciType getPrivici() {
    return this.privici;
  }

  /**
   * Sets the value of the privici property.
   * 
   * @param value allowed object is {@link PriviciType }
   * 
   */
  public void setPrivici(final PriviciType value) {
    this.privici = value;
  }

}
