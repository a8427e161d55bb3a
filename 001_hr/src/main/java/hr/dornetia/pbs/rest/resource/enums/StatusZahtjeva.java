/*
 * Maps each of three StatusZahtjeva constants to the integer code 1, 2 or 3 that getValue returns.
 */
package hr.dornetia.pbs.rest.resource.enums;

public enum StatusZahtjeva {

    ZAPRIMLJEN(1),
    ODBACEN(2),
    OBRADJEN(3);

    private final int value;

    StatusZahtjeva(int value) {
        this.value= value;
    }

    public int getValue() {
        return value;
    }
}
