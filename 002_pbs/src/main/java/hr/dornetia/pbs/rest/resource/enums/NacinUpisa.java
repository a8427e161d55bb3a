package hr.dornetia.pbs.rest.resource.enums;

public enum NacinUpisa {
    APP("1"), SERVIS("2"), DATOTEKA("3"), PRIJAVNICA("4");

    private final String value;

    NacinUpisa(String val) {
        value = val;
    }

    /**
     * Returns the stored code, from "1" for APP through "4" for PRIJAVNICA.
     */
    public String getValue() {
        return value;
    }
}
