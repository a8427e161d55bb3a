/*
 * Maps the two TipZahtjeva constants to integer codes 0 and 1, returned by getValue.
 */
package hr.dornetia.pbs.rest.resource.enums;

public enum TipZahtjeva {

    PRIJAVNICA(0),
    E_GRADJANI(1);

    private final int value;

    TipZahtjeva(int value) {
        this.value= value;
    }

    public int getValue() {
        return value;
    }
}
