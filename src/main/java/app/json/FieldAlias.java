/*
 * Runtime-retained annotation on fields, holding one alias string that reflection can read.
 */
package app.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Names a field's alias in the JSON. Gson doesn't read it.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAlias {
    String value();
}
