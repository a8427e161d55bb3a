package hr.ellator.umu._2013.types.kp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Every field is optional. Any getter may return null after unmarshalling a response that omits
 * the element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OdgovorType", propOrder = { "idPorukePosiljatelja",
    "datumVrijemeObrade", "greske" })
public class OdgovorType {
  @XmlElement(name = "IdPorukePosiljatelja")
  protected String idPorukePosiljatelja;

  // Written in xs:dateTime form. A timezone appears only if one was set on the calendar.
  @XmlElement(name = "DatumVrijemeObrade")
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar datumVrijemeObrade;

  // Null omits the Greske element. A non-null GreskeType with an empty list still writes an empty
  // Greske element.
  @XmlElement(name = "Greske")
  protected GreskeType greske;

  /**
   * Gets the value of the idPorukePosiljatelja property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getIdPorukePosiljatelja() {
    return this.idPorukePosiljatelja;
  }

  /**
   * Sets the value of the idPorukePosiljatelja property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setIdPorukePosiljatelja(final String value) {
    this.idPorukePosiljatelja = value;
  }

  /**
   * Gets the value of the datumVrijemeObrade property.
   * 
   * @return possible object is {@link XMLGregorianCalendar }
   * 
   */
  public XMLGregorianCalendar getDatumVrijemeObrade() {
    return this.datumVrijemeObrade;
  }

  /**
   * Sets the value of the datumVrijemeObrade property.
   * 
   * @param value allowed object is {@link XMLGregorianCalendar }
   * 
   */
  public void setDatumVrijemeObrade(final XMLGregorianCalendar value) {
    this.datumVrijemeObrade = value;
  }

  /**
   * Gets the value of the greske property.
   * 
   * @return possible object is {@link GreskeType }
   * 
   */
  public GreskeType getGreske() {
    return this.greske;
  }

  /**
   * Sets the value of the greske property.
   * 
   * @param value allowed object is {@link GreskeType }
   * 
   */
  public void setGreske(final GreskeType value) {
    this.greske = value;
  }

}
