package hr.ellator.umu._2013.types.kp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Elements are written in the order Naziv, MimeType, Opis, Data. Opis is the only optional one,
 * and a null value omits it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrivitakType", propOrder = { "naziv", "mimeType", "opis",
    "data" })
public class PrivitakType {
  @XmlElement(name = "Naziv", required = true)
  protected String naziv;

  @XmlElement(name = "MimeType", required = true)
  protected String mimeType;

  @XmlElement(name = "Opis")
  protected String opis;

  @XmlElement(name = "Data", required = true)
  protected Data data;

  /**
   * Gets the value of the naziv property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getNaziv() {
    return this.naziv;
  }

  /**
   * Sets the value of the naziv property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setNaziv(final String value) {
    this.naziv = value;
  }

  /**
   * Gets the value of the mimeType property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getMimeType() {
    return this.mimeType;
  }

  /**
   * Sets the value of the mimeType property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setMimeType(final String value) {
    this.mimeType = value;
  }

  /**
   * Gets the value of the opis property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOpis() {
    return this.opis;
  }

  /**
   * Sets the value of the opis property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setOpis(final String value) {
    this.opis = value;
  }

  /**
   * Gets the value of the data property.
   * 
   * @return possible object is {@link Data }
   * 
   */
  public Data getData() {
    return this.data;
  }

  /**
   * Sets the value of the data property.
   * 
   * @param value allowed object is {@link Data }
   * 
   */
  public void setData(final Data value) {
    this.data = value;
  }

  // Anonymous nested type, hence the empty type name. It holds the payload as mixed content and
  // carries a required encoding attribute.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = { "content" })
  public static class Data {
    // Text nodes arrive as String entries. Child elements arrive as DOM elements, or as bound
    // objects when lax matching finds a known root element. List order follows document order.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

    // Required by the schema. The setter does not check the value, and null is accepted.
    @XmlAttribute(name = "encoding", required = true)
    protected String encoding;

    // Collects every attribute other than encoding on unmarshal and writes its entries back on
    // marshal. It is initialised here, so getOtherAttributes never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public List<Object> getContent() {
      if (this.content == null) {
        this.content = new ArrayList<Object>();
      }
      return this.content;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEncoding() {
      return this.encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setEncoding(final String value) {
      this.encoding = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed
     * property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the
     * string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
      return this.otherAttributes;
    }

  }

}
