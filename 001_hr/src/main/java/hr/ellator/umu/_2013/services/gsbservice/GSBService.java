/*
 * Builds a JAX-WS client for the GSBService SOAP service and hands out proxies for its
 * GSBServicePortType port. A static block resolves the bundled WSDL once, when the class loads. It
 * first tries the resource's file-system path and falls back to its class path URL. If both fail,
 * the error is kept rather than thrown. Constructors without a URL read that shared state and
 * rethrow the stored error, while constructors given an explicit URL bypass it.
 */
package hr.ellator.umu._2013.services.gsbservice;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

import org.springframework.core.io.ClassPathResource;

@WebServiceClient(name = "GSBService", targetNamespace = "http://www.apis-it.hr/umu/2013/services/GSBService", wsdlLocation = "file:soap/wsdl/GSBService.wsdl")
public class GSBService
    extends Service
{

    /**
     * Set once by the static block; null when neither lookup found the WSDL.
     */
    private final static URL GSBSERVICE_WSDL_LOCATION;
    /**
     * Non-null only when both lookups failed.
     */
    private final static WebServiceException GSBSERVICE_EXCEPTION;
    private final static QName GSBSERVICE_QNAME = new QName("http://www.apis-it.hr/umu/2013/services/GSBService", "GSBService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            try {
                // ClassPathResource.getFile throws IOException when the resource is not a plain
                // file, which sends control to the inner catch.
                String urlLocation = new ClassPathResource("soap/wsdl/GSBService.wsdl").getFile().getAbsolutePath();
                url = new File(urlLocation).toURI().toURL();
            } catch (IOException e1) {
                // inside a jar the WSDL is read through its class path URL; without it the catch
                // below holds the cause.
                url = new ClassPathResource("soap/wsdl/GSBService.wsdl").getURL();
            }
        } catch (IOException ex) {
            // The wrapped error is kept, not thrown, so a missing WSDL does not fail class
            // initialisation.
            e = new WebServiceException(ex);
        }
        // Both finals are assigned after the try, so they are set exactly once on every path.
        GSBSERVICE_WSDL_LOCATION = url;
        GSBSERVICE_EXCEPTION = e;
    }

    public GSBService() {
        // The argument is evaluated before super runs, so a stored lookup failure is thrown here.
        super(__getWsdlLocation(), GSBSERVICE_QNAME);
    }

    public GSBService(WebServiceFeature... features) {
        super(__getWsdlLocation(), GSBSERVICE_QNAME, features);
    }

    /**
     * An explicit URL skips the static lookup and works even when the bundled WSDL is missing.
     */
    public GSBService(URL wsdlLocation) {
        super(wsdlLocation, GSBSERVICE_QNAME);
    }

    public GSBService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, GSBSERVICE_QNAME, features);
    }

    /**
     * The caller's service name replaces the fixed QName and must match a service in that WSDL.
     */
    public GSBService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public GSBService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns GSBServicePortType
     */
    @WebEndpoint(name = "GSBServicePortType")
    public GSBServicePortType getGSBServicePortType() {
        // The port QName must match the port name declared in the WSDL, or getPort fails.
        return super.getPort(new QName("http://www.apis-it.hr/umu/2013/services/GSBService", "GSBServicePortType"), GSBServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GSBServicePortType
     */
    @WebEndpoint(name = "GSBServicePortType")
    public GSBServicePortType getGSBServicePortType(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.apis-it.hr/umu/2013/services/GSBService", "GSBServicePortType"), GSBServicePortType.class, features);
    }

    /**
     * Every call throws the same stored exception instance while the lookup failure stands.
     */
    private static URL __getWsdlLocation() {
        if (GSBSERVICE_EXCEPTION!= null) {
            throw GSBSERVICE_EXCEPTION;
        }
        return GSBSERVICE_WSDL_LOCATION;
    }

}
