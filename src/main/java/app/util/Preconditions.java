/*
 * Throws IllegalArgumentException whose message is the template formatted with the given
 * arguments.
 */
package app.util;

public abstract class Preconditions {
	public static void throwIllegalArgument(String template,Object... args){
		throw new IllegalArgumentException(String.format(template,args));
	}
}
