/*
 * Spring MVC controller that maps the root path and /error to the view names "index" and "error".
 */
package hr.dornetia.pbs.web;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class AngularController {

  @RequestMapping(value = "/")
  public String get() {
    return "index";
  }

  @RequestMapping(value = "/error")
  public String getError() {
    return "error";
  }
}
