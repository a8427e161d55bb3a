/*
 * Supplies the JAXB runtime with factory methods for the gsb package. The create methods return
 * empty instances of the envelope, header, content, error and message classes, which the
 * unmarshaller fills. The two methods marked with @XmlElementDecl map the root elements
 * EchoRequest and EchoResponse to a bare String. Marshalling a plain String needs its QName to say
 * which element to write, so those two methods wrap the value in a JAXBElement.
 */
package hr.ellator.umu._2013.types.gsb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry of the gsb package; EchoRequest and EchoResponse are plain string elements.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _EchoRequest_QNAME = new QName("http://apis-it.hr/umu/2013/types/gsb", "EchoRequest");
    private final static QName _EchoResponse_QNAME = new QName("http://apis-it.hr/umu/2013/types/gsb", "EchoResponse");

    public ObjectFactory() {
    }

    public SendMessageRequest createSendMessageRequest() {
        return new SendMessageRequest();
    }

    public SendMessageResponse createSendMessageResponse() {
        return new SendMessageResponse();
    }

    public GsbEnvelopeType createGsbEnvelopeType() {
        return new GsbEnvelopeType();
    }

    public MessageHeaderType createMessageHeaderType() {
        return new MessageHeaderType();
    }

    public ContentType createContentType() {
        return new ContentType();
    }

    /**
     * Data is a nested class of ContentType, so JAXB reaches it through its own factory method,
     * named after both classes.
     */
    public ContentType.Data createContentTypeData() {
        return new ContentType.Data();
    }

    public ErrorsType createErrorsType() {
        return new ErrorsType();
    }

    public ErrorType createErrorType() {
        return new ErrorType();
    }

    @XmlElementDecl(namespace = "http://apis-it.hr/umu/2013/types/gsb", name = "EchoRequest")
    public JAXBElement<String> createEchoRequest(String value) {
        // A null scope makes JAXB treat this as a global element declaration. String.class is the
        // declared type that marshalling writes as text content.
        return new JAXBElement<String>(_EchoRequest_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://apis-it.hr/umu/2013/types/gsb", name = "EchoResponse")
    public JAXBElement<String> createEchoResponse(String value) {
        return new JAXBElement<String>(_EchoResponse_QNAME, String.class, null, value);
    }

}
