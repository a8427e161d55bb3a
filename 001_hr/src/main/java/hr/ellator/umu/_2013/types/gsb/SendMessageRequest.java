package hr.ellator.umu._2013.types.gsb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With BARE binding, this root element is the entire SOAP body. Its namespace comes from
 * package-info.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "gsbEnvelope"
})
@XmlRootElement(name = "SendMessageRequest")
public class SendMessageRequest {

    // GsbEnvelope is required. A null value is still marshalled as an empty SendMessageRequest.
    @XmlElement(name = "GsbEnvelope", required = true)
    protected GsbEnvelopeType gsbEnvelope;

    /**
     * Gets the value of the gsbEnvelope property.
     * 
     * @return
     *     possible object is
     *     {@link GsbEnvelopeType }
     *     
     */
    public GsbEnvelopeType getGsbEnvelope() {
        return gsbEnvelope;
    }

    /**
     * Sets the value of the gsbEnvelope property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsbEnvelopeType }
     *     
     */
    public void setGsbEnvelope(GsbEnvelopeType value) {
        this.gsbEnvelope = value;
    }

}
