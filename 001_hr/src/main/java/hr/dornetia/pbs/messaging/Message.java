/*
 * Holds one outgoing message: a destination address, an optional short form, the main text, a
 * MessageType and an optional attachment string, plus two retry fields. The four constructors
 * differ only in which optional text fields they fill, and every one starts the retry fields out
 * empty. All later changes go through the setters.
 */
package hr.dornetia.pbs.messaging;

import java.io.Serializable;

public class Message implements Serializable
{
    private String address;    
    private String shortMessage;
    private String message;
    private String attachment;
    private MessageType msgType;
    /**
     * Every constructor sets this to 0, and nothing here increments it, so any count must be kept
     * by callers through setRetry.
     */
    private int retry;
    /**
     * Boxed Long so that null can mean no wait is set; every constructor leaves it null, so
     * callers must check getWaitForRetry for null before unboxing.
     */
    private Long waitForRetry;

    /**
     * Sets a short form but no attachment; attachment stays null.
     */
    public Message(String address, String shortMessage, String message, MessageType msgType)
    {
        this.address = address;
        this.shortMessage = shortMessage;
        this.message = message;
        this.msgType = msgType;
        this.retry = 0;
        this.waitForRetry = null;
        this.attachment = null;
    }

    public Message(String address, String shortMessage, String message, MessageType msgType, 
            String attachment)
    {
        this.address = address;
        this.shortMessage = shortMessage;
        this.message = message;
        this.msgType = msgType;
        this.retry = 0;
        this.waitForRetry = null;
        this.attachment = attachment;
    }
    
    /**
     * Without a short form, both shortMessage and attachment stay null, so getShortMessage returns
     * null for messages built here.
     */
    public Message(String address, String message, MessageType msgType)
    {
        this.address = address;
        this.shortMessage = null;
        this.message = message;
        this.msgType = msgType;
        this.attachment = null;
        this.retry = 0;
        this.waitForRetry = null;
    }
    
    public Message(String address, String message, MessageType msgType, String attachment)
    {
        this.address = address;
        this.shortMessage = null;
        this.message = message;
        this.msgType = msgType;
        this.attachment = attachment;
        this.retry = 0;
        this.waitForRetry = null;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getShortMessage()
    {
        return shortMessage;
    }

    /**
     * The parameter named message sets the short form, not the main text.
     */
    public void setShortMessage(String message)
    {
        this.shortMessage = message;
    }
    
    public MessageType getMsgType()
    {
        return this.msgType;
    }

    public void setMsgType(MessageType msgType)
    {
        this.msgType = msgType;
    }

    public int getRetry()
    {
        return this.retry;
    }

    public void setRetry(int retry)
    {
        this.retry = retry;
    }

    public Long getWaitForRetry()
    {
        return this.waitForRetry;
    }

    public void setWaitForRetry(Long waitForRetry)
    {
        this.waitForRetry = waitForRetry;
    }

    public String getAttachment()
    {
        return attachment;
    }

    public void setAttachment(String attachment)
    {
        this.attachment = attachment;
    }
}
