/*
 * Reports the application version as JSON by wrapping App.getVersion() in a VersionRest, without
 * reading request data, the database or the security context.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.VersionRest;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("Version")
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
public class VersionResource {
    /**
     * REST method GET: Version/
     * 
     * @return VersionRest entity data
     */
    @GET
    public VersionRest getIt() {
            return new VersionRest(App.getVersion());
    }
}
