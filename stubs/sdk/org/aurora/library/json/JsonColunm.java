/*
 * Stand-in for the field annotation of the aurora JSON library, which no package registry serves:
 * it names the JSON key a bean field is read from (ScreenLockerApi reads it at run time).
 */
package org.aurora.library.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonColunm {
    String name();
}
