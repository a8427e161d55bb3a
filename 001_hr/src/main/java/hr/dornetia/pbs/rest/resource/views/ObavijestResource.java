/*
 * Serves a notice text read from the file named by the pbs.datoteka.obavijesti property, returned
 * as UTF-8 bytes. When the property is empty or unset, or the file is missing, the empty text is
 * returned. The lines are rejoined with the platform line separator, so a separator also follows
 * the last line.
 */
package hr.dornetia.pbs.rest.resource.views;

import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.ObavijestRest;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

@Path("Obavijest")
@Produces("application/json;charset=UTF-8")
@Consumes("application/json")
public class ObavijestResource {

    @Context
    HttpServletRequest webRequest;

    @GET
    public ObavijestRest getIt()
    {
        final ObavijestRest obavijest = new ObavijestRest();
        // The text starts as empty bytes, so every early return gives a non-null text.
        obavijest.setText("".getBytes());
        final String fileName = App.getAppProperties().getProperty("pbs.datoteka.obavijesti",  "");
        if(fileName.isEmpty()) {
            return obavijest;
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader (new FileInputStream(fileName), "UTF8"));
            final StringBuilder stringBuilder = new StringBuilder();

            final String ls = System.getProperty("line.separator");

            String line;
            // readLine drops the original line endings, so each line is terminated again here.
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(ls);
            }

            obavijest.setText(stringBuilder.toString().getBytes("UTF-8"));

        } catch (final UnsupportedEncodingException e1) {
            return obavijest;
        } catch (final FileNotFoundException e1) {
            return obavijest;
        } catch (final IOException e) {
            // the reader is closed below
        }
        // This is reached after a successful read or after an IOException during the read. In the
        // second case the text stays empty because setText was never called.
        try {
            if(null != in) in.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return obavijest;
    }
}
