/*
 * Declares the service endpoint interface behind the GSBService proxies, with two document/literal
 * operations in bare style. In bare style each parameter and result is a whole SOAP body element.
 * sendMessage sends a SendMessageRequest holding an envelope and returns a SendMessageResponse.
 * echo exchanges plain strings. XmlSeeAlso adds the gsb, kp and xmldsig object factories so the
 * JAXB context can bind their types.
 */
package hr.ellator.umu._2013.services.gsbservice;

import hr.ellator.umu._2013.types.gsb.ObjectFactory;
import hr.ellator.umu._2013.types.gsb.SendMessageRequest;
import hr.ellator.umu._2013.types.gsb.SendMessageResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * This targetNamespace matches the one GSBService uses to build the port QName.
 */
@WebService(name = "GSBServicePortType", targetNamespace = "http://www.apis-it.hr/umu/2013/services/GSBService")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    ObjectFactory.class,
    hr.ellator.umu._2013.types.kp.ObjectFactory.class,
    org.w3._2000._09.xmldsig_.ObjectFactory.class
})
public interface GSBServicePortType {


    /**
     * 
     * @param request
     * @return
     *     returns hr.ellator.umu._2013.types.gsb.SendMessageResponse
     */
    @WebMethod(action = "http://www.apis-it.hr/umu/2013/services/GSBService/sendMessage")
    @WebResult(name = "SendMessageResponse", targetNamespace = "http://apis-it.hr/umu/2013/types/gsb", partName = "response")
    public SendMessageResponse sendMessage(
        @WebParam(name = "SendMessageRequest", targetNamespace = "http://apis-it.hr/umu/2013/types/gsb", partName = "request")
        SendMessageRequest request);

    /**
     * 
     * @param request
     * @return
     *     returns java.lang.String
     */
    @WebMethod(action = "http://www.apis-it.hr/umu/2013/services/GSBService/echo")
    @WebResult(name = "EchoResponse", targetNamespace = "http://apis-it.hr/umu/2013/types/gsb", partName = "response")
    public String echo(
        @WebParam(name = "EchoRequest", targetNamespace = "http://apis-it.hr/umu/2013/types/gsb", partName = "request")
        String request);

}
