/*
 * Lombok-generated student record holding an identifier, name, gender, birthday and favorites
 * array.
 */
package ltd.fdsa.sdo.model;

import java.util.Date;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class Student {
    int id;
    Name name;
    Gender gender;
    Date birthday;
    Favorite[] favorites;
}
