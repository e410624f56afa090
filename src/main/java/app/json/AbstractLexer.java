/*
 * Lexer base with protected construction that passes zero to BaseLexer's constructor.
 */
package app.json;

public abstract class AbstractLexer extends BaseLexer {

    protected AbstractLexer() {
        super(0);
    }
}
