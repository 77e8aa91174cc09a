// Stand-in for afinal's @ViewInject: marks a field to be filled with findViewById(id), click names its handler.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	/** Name of a public method (View) of the activity, called on click; "" for none. */
	String click() default "";
}
