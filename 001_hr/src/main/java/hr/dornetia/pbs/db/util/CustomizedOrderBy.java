/*
 * Lets a Hibernate Criteria query sort by a raw SQL expression, because toSqlString writes the
 * text given to sqlFormula into ORDER BY unchanged, so that text must carry its own asc/desc.
 */
package hr.dornetia.pbs.db.util;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Order;

/**
 * Sortiranje po zadanom SQL izrazu (s asc/desc) umjesto po svojstvu entiteta.
 */
public class CustomizedOrderBy extends Order {

	private String sqlExpression;

	protected CustomizedOrderBy(String sqlExpression) {
		// The ascending flag handed to Order has no effect on the generated SQL, since toSqlString
		// is overridden.
		super(sqlExpression, true);
		this.sqlExpression = sqlExpression;
	}

	public static Order sqlFormula(String sqlFormula) {
		return new CustomizedOrderBy(sqlFormula);
	}

	@Override
	public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
		return sqlExpression;
	}

	@Override
	public String toString() {
		return sqlExpression;
	}
}
