/*
 * Maps each of five NacinUpisa constants to a string code, "1" to "5", which getValue returns.
 */
package hr.dornetia.pbs.rest.resource.enums;

public enum NacinUpisa {

    APP("1"),
    SERVIS("2"),
    DATOTEKA("3"),
    PRIJAVNICA("4"),
    HTZ("5");

    private final String value;

    NacinUpisa(String value) {
        this.value= value;
    }

    public String getValue() {
        return value;
    }
}
