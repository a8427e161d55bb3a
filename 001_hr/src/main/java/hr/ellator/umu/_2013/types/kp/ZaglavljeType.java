package hr.ellator.umu._2013.types.kp;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly and always written in the order IdPosiljatelja, TipPoruke, IdPoruke,
 * DatumVrijemeSlanja, RazinaSigurnosti. All five are required by the schema, though the setters
 * accept null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZaglavljeType", propOrder = { "idPosiljatelja", "tipPoruke",
    "idPoruke", "datumVrijemeSlanja", "razinaSigurnosti" })
public class ZaglavljeType {
  @XmlElement(name = "IdPosiljatelja", required = true)
  protected String idPosiljatelja;

  // BigInteger matches an unbounded schema integer, so values are not limited to the range of
  // long.
  @XmlElement(name = "TipPoruke", required = true)
  protected BigInteger tipPoruke;

  @XmlElement(name = "IdPoruke", required = true)
  protected String idPoruke;

  // Written in xs:dateTime form. A timezone is included only if one was set on the calendar.
  @XmlElement(name = "DatumVrijemeSlanja", required = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar datumVrijemeSlanja;

  @XmlElement(name = "RazinaSigurnosti", required = true)
  protected String razinaSigurnosti;

  /**
   * Gets the value of the idPosiljatelja property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getIdPosiljatelja() {
    return this.idPosiljatelja;
  }

  /**
   * Sets the value of the idPosiljatelja property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setIdPosiljatelja(final String value) {
    this.idPosiljatelja = value;
  }

  /**
   * Gets the value of the tipPoruke property.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getTipPoruke() {
    return this.tipPoruke;
  }

  /**
   * Sets the value of the tipPoruke property.
   * 
   * @param value allowed object is {@link BigInteger }
   * 
   */
  public void setTipPoruke(final BigInteger value) {
    this.tipPoruke = value;
  }

  /**
   * Gets the value of the idPoruke property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getIdPoruke() {
    return this.idPoruke;
  }

  /**
   * Sets the value of the idPoruke property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setIdPoruke(final String value) {
    this.idPoruke = value;
  }

  /**
   * Gets the value of the datumVrijemeSlanja property.
   * 
   * @return possible object is {@link XMLGregorianCalendar }
   * 
   */
  public XMLGregorianCalendar getDatumVrijemeSlanja() {
    return this.datumVrijemeSlanja;
  }

  /**
   * Sets the value of the datumVrijemeSlanja property.
   * 
   * @param value allowed object is {@link XMLGregorianCalendar }
   * 
   */
  public void setDatumVrijemeSlanja(final XMLGregorianCalendar value) {
    this.datumVrijemeSlanja = value;
  }

  /**
   * Gets the value of the razinaSigurnosti property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRazinaSigurnosti() {
    return this.razinaSigurnosti;
  }

  /**
   * Sets the value of the razinaSigurnosti property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setRazinaSigurnosti(final String value) {
    this.razinaSigurnosti = value;
  }

}
