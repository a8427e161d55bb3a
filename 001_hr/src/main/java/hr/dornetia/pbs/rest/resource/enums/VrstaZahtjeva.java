/*
 * Maps three VrstaZahtjeva constants to integer codes 1 to 3, one above each constant's ordinal,
 * exposed through getValue.
 */
package hr.dornetia.pbs.rest.resource.enums;

public enum VrstaZahtjeva {
    UNOS(1),  // unos
    IZMJENA(2),   // izmjena
    BRISANJE(3);   // brisanje

    private final int value;

    VrstaZahtjeva(int value) {
        this.value= value;
    }

    public int getValue() {
        return value;
    }
}
