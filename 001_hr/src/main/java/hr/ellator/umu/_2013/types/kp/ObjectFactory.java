/*
 * Registry that JAXB uses to create each kp binding class, including the nested PrivitakType.Data.
 * It also wraps the two global elements, KorisnickiPretinacPoruka and Odgovor, as JAXBElement
 * values ready for marshalling.
 */
package hr.ellator.umu._2013.types.kp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
  private final static QName _KorisnickiPretinacPoruka_QNAME = new QName(
      "http://apis-it.hr/umu/2013/types/kp", "KorisnickiPretinacPoruka", "tns");
  private final static QName _Odgovor_QNAME = new QName(
      "http://apis-it.hr/umu/2013/types/kp", "Odgovor", "tns");

  public ObjectFactory() {
  }

  public PrivitakType createPrivitakType() {
    return new PrivitakType();
  }

  public OdgovorType createOdgovorType() {
    return new OdgovorType();
  }

  public KorisnickiPretinacPorukaType createKorisnickiPretinacPorukaType() {
    return new KorisnickiPretinacPorukaType();
  }

  public GreskaType createGreskaType() {
    return new GreskaType();
  }

  public PriviciType createPriviciType() {
    return new PriviciType();
  }

  public ZaglavljeType createZaglavljeType() {
    return new ZaglavljeType();
  }

  public GreskeType createGreskeType() {
    return new GreskeType();
  }

  public PorukaType createPorukaType() {
    return new PorukaType();
  }

  /**
   * Data is a static nested class of PrivitakType, so it gets its own factory method.
   */
  public PrivitakType.Data createPrivitakTypeData() {
    return new PrivitakType.Data();
  }

  /**
   * Wraps a message as the KorisnickiPretinacPoruka element. The null scope is treated by
   * JAXBElement as a global element declaration.
   */
  @XmlElementDecl(namespace = "http://apis-it.hr/umu/2013/types/kp", name = "KorisnickiPretinacPoruka")
  public JAXBElement<KorisnickiPretinacPorukaType> createKorisnickiPretinacPoruka(
      final KorisnickiPretinacPorukaType value) {
    return new JAXBElement<KorisnickiPretinacPorukaType>(
        ObjectFactory._KorisnickiPretinacPoruka_QNAME,
        KorisnickiPretinacPorukaType.class, null, value);
  }

  @XmlElementDecl(namespace = "http://apis-it.hr/umu/2013/types/kp", name = "Odgovor")
  public JAXBElement<OdgovorType> createOdgovor(final OdgovorType value) {
    return new JAXBElement<OdgovorType>(ObjectFactory._Odgovor_QNAME,
        OdgovorType.class, null, value);
  }

}
