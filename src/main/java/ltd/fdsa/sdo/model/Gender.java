/*
 * Lombok-generated data holder pairing a gender's name with its integer value, built through a
 * builder.
 */
package ltd.fdsa.sdo.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class Gender {
    String name;
    int value;
}
