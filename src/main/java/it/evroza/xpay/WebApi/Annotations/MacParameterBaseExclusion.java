package it.evroza.xpay.WebApi.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Leaves the superclass's fields out of the MAC of the annotated class
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MacParameterBaseExclusion {
}
