/*
 * Contract for a character-level JSON tokenizer. Callers move a cursor through the input, advance
 * token by token, and read the current token or a scanned span as text, numbers, bytes, enums or
 * interned field names. Locale, time zone and feature switches shape how values are read. close
 * releases the lexer when parsing ends.
 */
package app.json;

import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

public interface JsonLexer {

    void resetStringPosition();

    BigDecimal scanDecimalUntil(char quoteChar);

    byte[] getBytesValue();

    String getText();

    String getString();

    String getRawText();

    long getLongValue();

    BigDecimal getDecimalValue();

    Number getNumber();

    float getFloat();

    double scanDoubleUntil(char quoteChar);

    long scanLongUntil(char quoteChar);

    int getInt();

    char next();

    char getCurrentChar();

    /**
     * Methods taking a SymbolTable can return one shared stored String for a repeated name instead
     * of a fresh copy.
     */
    String scanFieldString(SymbolTable symbolTable);

    String scanStringUntil(char quoteChar);

    String scanFieldStringUntil(SymbolTable symbolTable, char quoteChar);

    String scanSymbolFieldName(SymbolTable symbolTable);

    String scanFieldSymbol(SymbolTable symbolTable);

    boolean isEndOf(char quoteChar);

    int getTokenPosition();

    String getSymbolString();

    Number scanNumber(boolean wrapClassName);

    void setCursor(int cursor);

    int getPosition();

    float scanFloatUntil(char quoteChar);

    int indexOfChar(char matchChar);

    Locale getLocale();

    TimeZone getTimeZone();

    boolean isFeatureEnabled(Feature feature);

    void setFeatureFlags(int flags);

    boolean isEnabled(int features);

    void skipWhitespace();

    void skipWhitespaces();

    void skipComment();

    Enum scanEnum(Class enumType, SymbolTable symbolTable, char quoteChar);

    void nextToken();

    boolean hasNext();

    boolean hasNextToken();

    void reset();

    int getFeatures();

    void close();
}
