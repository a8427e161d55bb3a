/*
 * Serves the page views of a browser front end and fills each model with the navigation bar URL
 * plus login and logout links built from the configured base URL. The index view shows the
 * signed-in User taken from the authentication details, or an empty User when there is none. The
 * error and logout routes first redirect any authenticated caller to /saml/logout, so their
 * "error" view is shown only when no authentication is present.
 */
package hr.dornetia.pbs.web;

import hr.dornetia.pbs.rest.App;
import hr.dornetia.pbs.rest.entity.User;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class AngularController {
	
	@Value("${navbar.url}")
	private String navBarUrl;
	
	@Value("${saml.base.url}")
	private String baseUrl;
	
	@RequestMapping(value = {"/"})
	public String getIndex(Model model) {
		
		SecurityContext context = SecurityContextHolder.getContext();
		// The instanceof test also rejects null details and details of any other type, so the view
		// receives a User in every case.
		if (context.getAuthentication() != null && context.getAuthentication().getDetails() instanceof User) {
			model.addAttribute("user", (User) context.getAuthentication().getDetails());
		} else {
			model.addAttribute("user", new User());
		}
		model.addAttribute("navBarUrl", navBarUrl);
		model.addAttribute("logoutUrl", baseUrl  + "/saml/logout");
		model.addAttribute("loginUrl", baseUrl  + "/");

		return "index";
	}
	
	@RequestMapping(value = {"/error"})
	public String getError(Model model) {
		
		SecurityContext context = SecurityContextHolder.getContext();
		if (context.getAuthentication() != null) {
			// Returning here leaves the model unfilled, and the redirect target is relative to
			// this application rather than built from baseUrl.
			return "redirect:" + "/saml/logout";
		}
		model.addAttribute("navBarUrl", navBarUrl);
		model.addAttribute("title", "Neuspjela prijava");
		model.addAttribute("message", "Pokušajte ponovo");
		model.addAttribute("verzija", " - " + App.getVersion());
		model.addAttribute("logoutUrl", baseUrl  + "/saml/logout");
		model.addAttribute("loginUrl", baseUrl  + "/");
		
		return "error";
	}
	
	@RequestMapping(value = {"/logout"})
	public String getLogout(Model model) {
		
		SecurityContext context = SecurityContextHolder.getContext();
		if (context.getAuthentication() != null) {
			return "redirect:" + "/saml/logout";
		}
		model.addAttribute("navBarUrl", navBarUrl);
		model.addAttribute("title", "Odjavljeni ste iz aplikacije");
		model.addAttribute("message", "Prijavite se ponovno");
		model.addAttribute("verzija", " - " + App.getVersion());
		model.addAttribute("logoutUrl", baseUrl  + "/saml/logout");
		model.addAttribute("loginUrl", baseUrl  + "/");

		// Reuses the "error" view and differs from getError only in the title and message.
		return "error";
	}
	
	@RequestMapping(value = {"/login"})
	public String getLogin(Model model) {
		// Delegates to getIndex, so /login renders the same view and model as "/".
		return getIndex(model);
	}
}
