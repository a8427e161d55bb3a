package hr.dornetia.pbs.db.util;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class SortByUniques {
    
    /* Add to string a request for sorting by unique ID to ensure 
     * proper result set for paging.
     * 
     * @param sortBy
     *     ORDER BY argument as String
     *     
     * @param id
     *     Name of the unique ID property
     *     
     * @return
     *     The same string that was passed into method input 
     *     with added string for sorting by unique ID,
     *     or unchanged if it already contains the ID
     */
    public static String addId(String sortBy, String id){
        // Substring test: an ID appearing anywhere, even inside another field name, leaves the
        // string unchanged.
        if (sortBy.contains(id)){
           return sortBy;
        }
        // Example: "name desc" and "id" give "name desc, id asc".
        return sortBy + ", " + id + " asc";
    }
    
    /* Add to criteria a ORDER BY sequence defined by string of fields
     * 
     * @param criteria
     *      Hibernate criteria
     * 
     * @param sortBy
     *      Request for sorting results in format of sequence: 
     *          "sort1 asc|desc, sort2 asc|desc,..., sortN asc|desc"
     *      -asc|desc are parsed, but if omitted then they are asc
     */
    public static void createSort(Criteria criteria, String sortBy){
        String[] sortList = sortBy.split(",");
        for (int i = 0; i < sortList.length; i++){
            String orderBy = "asc"; //default
            String[] items = sortList[i].trim().split(" ");
            // Skips blank segments, such as those from "" or ",,".
            if (items[0].isEmpty()) continue;
            // Only exact lowercase "asc" or "desc" adds an order; "DESC" drops that field.
            if (items.length > 1) orderBy = items[1];
            if (orderBy.equals("desc")){
                criteria.addOrder(Order.desc(items[0]));
            } else if (orderBy.equals("asc")){
                criteria.addOrder(Order.asc(items[0]));
            }
        }
    }
    
}
