/*
 * Holds one page of a list result: the total record count across all pages, the page size and
 * number, and that page's records in data.
 */
package hr.dornetia.pbs.rest.entity;

import java.util.List;

/**
 * Jedna stranica liste: ukupan broj zapisa, veličina i broj stranice te zapisi stranice.
 */
public class ListRecord {

	private Long count;
	private Integer pageSize;
	private Integer pageNumber;
	private List data;

	public Long getCount() {
		return count;
	}

	/**
	 * Takes a primitive long, so count is null only until this setter is first called.
	 */
	public void setCount(long count) {
		this.count = count;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
}
