package nl.calbelix.core.datatype;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The id of a storage container; a plain string in JSON.
 */
public class Id {

    private final String value;

    @JsonCreator
    public Id(final String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }
}
