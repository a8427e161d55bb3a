/*
 * Tests two rules of SortByUniques. addId appends the id column in ascending order only when the
 * sort text does not already name it. createSort turns a comma list into Hibernate Orders.
 */
package hr.dornetia.pbs.db.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.junit.Test;

public class SortByUniquesTest {

	@Test
	public void addIdAppendsTheIdOnlyWhenAbsent() {
		assertEquals("naziv desc, sifra asc", SortByUniques.addId("naziv desc", "sifra"));
		assertEquals("sifra desc", SortByUniques.addId("sifra desc", "sifra"));
	}

	@Test
	public void createSortAddsAnOrderPerFieldAndSkipsBlankOrUnknownDirections() {
		List<String> orders = new ArrayList<>();
		// The proxy records the Order passed as the first argument of each call as a string. It
		// returns itself so that chained add calls keep working.
		Criteria criteria = (Criteria) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Criteria.class }, (proxy, method, args) -> {
					orders.add(((Order) args[0]).toString());
					return proxy;
				});
		// The empty item between the commas is skipped. "sifra" gets asc. "mjesto DESC" is
		// dropped, so upper-case DESC does not count as a direction.
		SortByUniques.createSort(criteria, "naziv desc,, sifra, mjesto DESC");
		assertEquals(List.of("naziv desc", "sifra asc"), orders);
	}
}
