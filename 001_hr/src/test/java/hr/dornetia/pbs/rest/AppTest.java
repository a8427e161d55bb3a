/*
 * Sets the page limits in the shared App properties, then traces getListPageSize. 0 gives the
 * default 20, 250 is capped at 100, and 50 passes unchanged.
 */
package hr.dornetia.pbs.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppTest {

	@Test
	public void listPageSizeTakesDefaultForZeroAndIsCappedAtMax() {
		App.getAppProperties().setProperty("list.page.maxSize", "100");
		App.getAppProperties().setProperty("list.page.defaultSize", "20");
		assertEquals(20, App.getListPageSize(0));
		assertEquals(100, App.getListPageSize(250));
		assertEquals(50, App.getListPageSize(50));
	}
}
