package hr.ellator.umu._2013.types.gsb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the order of all twelve header elements. Reordering the fields changes nothing,
 * but editing this list changes the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageHeaderType", propOrder = {
    "senderId",
    "serviceId",
    "aditionalServiceId",
    "messageId",
    "gsbId",
    "senderTimeStamp",
    "receivingTimeStamp",
    "forwardingTimeStamp",
    "receiverTimeStamp",
    "replyReceivingTimeStamp",
    "replyForwardingTimeStamp",
    "exchangeStatus"
})
public class MessageHeaderType {

    // SenderId, ServiceId, MessageId and SenderTimeStamp are required. Every other header element
    // is optional and is omitted when null.
    @XmlElement(name = "SenderId", required = true)
    protected String senderId;
    @XmlElement(name = "ServiceId", required = true)
    protected String serviceId;
    // The element name is spelled AditionalServiceId and must match the schema exactly. Correcting
    // the spelling would break both marshalling and unmarshalling.
    @XmlElement(name = "AditionalServiceId")
    protected String aditionalServiceId;
    @XmlElement(name = "MessageId", required = true)
    protected String messageId;
    // GsbId is optional, and nothing in this class fills it.
    @XmlElement(name = "GsbId")
    protected String gsbId;
    // This is marshalled as xs:dateTime. A calendar whose timezone is left undefined is written
    // without an offset.
    @XmlElement(name = "SenderTimeStamp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar senderTimeStamp;
    // The remaining timestamps are optional. The request and reply forwarding stamps are kept in
    // separate fields.
    @XmlElement(name = "ReceivingTimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar receivingTimeStamp;
    @XmlElement(name = "ForwardingTimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar forwardingTimeStamp;
    @XmlElement(name = "ReceiverTimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar receiverTimeStamp;
    @XmlElement(name = "ReplyReceivingTimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar replyReceivingTimeStamp;
    @XmlElement(name = "ReplyForwardingTimeStamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar replyForwardingTimeStamp;
    // ExchangeStatus is a plain string. This class imposes no set of allowed values.
    @XmlElement(name = "ExchangeStatus")
    protected String exchangeStatus;

    /**
     * Gets the value of the senderId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSenderId() {
        return senderId;
    }

    /**
     * Sets the value of the senderId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSenderId(String value) {
        this.senderId = value;
    }

    /**
     * Gets the value of the serviceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Sets the value of the serviceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceId(String value) {
        this.serviceId = value;
    }

    /**
     * Gets the value of the aditionalServiceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAditionalServiceId() {
        return aditionalServiceId;
    }

    /**
     * Sets the value of the aditionalServiceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAditionalServiceId(String value) {
        this.aditionalServiceId = value;
    }

    /**
     * Gets the value of the messageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets the value of the messageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessageId(String value) {
        this.messageId = value;
    }

    /**
     * Gets the value of the gsbId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGsbId() {
        return gsbId;
    }

    /**
     * Sets the value of the gsbId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGsbId(String value) {
        this.gsbId = value;
    }

    /**
     * Gets the value of the senderTimeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSenderTimeStamp() {
        // This returns the stored calendar itself, not a copy, so mutating it changes this header.
        return senderTimeStamp;
    }

    /**
     * Sets the value of the senderTimeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSenderTimeStamp(XMLGregorianCalendar value) {
        this.senderTimeStamp = value;
    }

    /**
     * Gets the value of the receivingTimeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getReceivingTimeStamp() {
        return receivingTimeStamp;
    }

    /**
     * Sets the value of the receivingTimeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setReceivingTimeStamp(XMLGregorianCalendar value) {
        this.receivingTimeStamp = value;
    }

    /**
     * Gets the value of the forwardingTimeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getForwardingTimeStamp() {
        return forwardingTimeStamp;
    }

    /**
     * Sets the value of the forwardingTimeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setForwardingTimeStamp(XMLGregorianCalendar value) {
        this.forwardingTimeStamp = value;
    }

    /**
     * Gets the value of the receiverTimeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getReceiverTimeStamp() {
        return receiverTimeStamp;
    }

    /**
     * Sets the value of the receiverTimeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setReceiverTimeStamp(XMLGregorianCalendar value) {
        this.receiverTimeStamp = value;
    }

    /**
     * Gets the value of the replyReceivingTimeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getReplyReceivingTimeStamp() {
        return replyReceivingTimeStamp;
    }

    /**
     * Sets the value of the replyReceivingTimeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setReplyReceivingTimeStamp(XMLGregorianCalendar value) {
        this.replyReceivingTimeStamp = value;
    }

    /**
     * Gets the value of the replyForwardingTimeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getReplyForwardingTimeStamp() {
        return replyForwardingTimeStamp;
    }

    /**
     * Sets the value of the replyForwardingTimeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setReplyForwardingTimeStamp(XMLGregorianCalendar value) {
        this.replyForwardingTimeStamp = value;
    }

    /**
     * Gets the value of the exchangeStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExchangeStatus() {
        return exchangeStatus;
    }

    /**
     * Sets the value of the exchangeStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExchangeStatus(String value) {
        this.exchangeStatus = value;
    }

}
