/*
 * Contract for padding a final cipher block in place and for reading back how many padding bytes a
 * decrypted block ends with.
 */
package crypto.padding;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

public interface BlockPadding
{
    public int addPadding(byte[] in, int inOff);

    public int getPaddingCount(byte[] in) throws InvalidCipherTextException;

    public void init(SecureRandom random);
}
